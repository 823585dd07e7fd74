/*
 * Creates one SharePreferenceUtil when the process starts and exposes it as a public field.
 * ParActivity reads the stored user name and password from it when it logs in.
 */
package com.tordelin.electricity.activity;

import android.app.Application;

import com.tordelin.util.SharePreferenceUtil;

public class MyApplication extends Application{


	public  SharePreferenceUtil sPreferenceUtil; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (sPreferenceUtil == null) {
			sPreferenceUtil = new SharePreferenceUtil(getApplicationContext());
			
		}
	
	}
	

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (sPreferenceUtil != null) {
			sPreferenceUtil  =  null;
		}
	}
	

}
