/*
 * Reads and writes the user's login flag, token, phone, password, profile fields, device id,
 * price, Wi-Fi password and app version as keys in one private SharedPreferences file. That file
 * is "userinfo" by default, or a name passed to the constructor. Each setter puts one key and
 * calls commit, which writes to storage before returning, so the value is saved when the setter
 * returns. Getters fall back to false, an empty string or -1 when a key was never written.
 */
package com.tordelin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	public static final String USER_SHAREPRE_FILE = "userinfo";
	private static final String ISLOGIN = "islogin";
	private static final String TOKEN = "token";
	private static final String USER_PHONE = "user_phone";
	private static final String USER_PW = "user_pw";
	private static final String IS_REMEBER_PW = "remember_pw";
	private static final String USER_IMG_URL = "img_url";
	private static final String USERNAME = "user_name";
	private static final String USERNAME_NICK = "user_nickname";
	private static final String VERSION = "version";
	private static final String SSID_PW = "ssid_pw";
	private static final String DEVICE_ID = "deviceid";
	private static final String PRICE = "price";

	private SharedPreferences sp;
	/**
	 * One editor is created per instance and reused by every setter; because each setter commits
	 * straight away, only the key just put is pending at commit time.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context mContext, String sharePreferenceFileName) {
		sp = mContext.getSharedPreferences(sharePreferenceFileName,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	/**
	 * Same as the two-argument constructor with the file fixed to USER_SHAREPRE_FILE; instances
	 * made either way on the same file name read and write the same values.
	 */
	public SharePreferenceUtil(Context mContext){
		sp = mContext.getSharedPreferences(USER_SHAREPRE_FILE,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	//设置是否登陆
	public void setIsLogin(Boolean isLogin) {
		// The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
		editor.putBoolean(ISLOGIN, isLogin);
		editor.commit();
	}
	public boolean getIsLogin(){
		return sp.getBoolean(ISLOGIN,false);
	}
	
	//设置登陆token
	public void setToken(String token){
		editor.putString(TOKEN, token);
		editor.commit();
	}
	//设置设备id
	public void setDeviceId(String deviceID){
		editor.putString(DEVICE_ID, deviceID);
		editor.commit();
	}
	public String getDeviceId(){
		// An empty string means no device id has been stored yet.
		return sp.getString(DEVICE_ID, "");
	}
	public String getToken(){
		return sp.getString(TOKEN,"");
	}
	//保存金额
	public void setPrice(String price){
		editor.putString(PRICE, price);
		editor.commit();
	}
	public String getPrice(){
		return sp.getString(PRICE,"");
	}
	//保存手机号
	public void setPhone(String phone){
		editor.putString(USER_PHONE, phone);
		editor.commit();
	}
	public String getPhone(){
		return sp.getString(USER_PHONE,"");
	}
	public void setPw(String pw){
		editor.putString(USER_PW, pw);
		editor.commit();
	}
	public String getPw(){
		return sp.getString(USER_PW,"");
	}
	//设置是否记住密码
	public void setIsRemember_pw(Boolean is_remberber){
		// As with setIsLogin, a null Boolean fails on unboxing.
		editor.putBoolean(IS_REMEBER_PW, is_remberber);
		editor.commit();
	}
	public boolean getIsRemember_pw(){
		return sp.getBoolean(IS_REMEBER_PW,false);
	}
	//设置头像路径
	public void setImg_Url(String img_url){
		editor.putString(USER_IMG_URL, img_url);
		editor.commit();
	}
	public String getImg_Url(){
		return sp.getString(USER_IMG_URL,"");
	}
	//设置用户姓名
	public void setName(String name){
		editor.putString(USERNAME, name);
		editor.commit();
	}
	public String getName(){
		return sp.getString(USERNAME,"");
	}
	//设置用户昵称
	public void setName_Nick(String name_nick){
		editor.putString(USERNAME_NICK, name_nick);
		editor.commit();
	}
	public String getName_Nick(){
		return sp.getString(USERNAME_NICK,"");
	}
	
	//设置SSID的password
	public void setSSID_PWD(String ssid_pwd){
		editor.putString(SSID_PW, ssid_pwd);
		editor.commit();
	}
	public String getSSID_Pwd(){
		return sp.getString(SSID_PW,"");
	}
	//存储软件版本号
	public void setVersion(int version){
		editor.putInt(VERSION, version);
		editor.commit();
	}
	public int getVersion(){
		// -1 tells callers that no version has been stored yet.
		return sp.getInt(VERSION,-1);
	}
	
	
}
