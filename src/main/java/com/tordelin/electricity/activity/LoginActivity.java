/*
 * Runs the login screen: it fills the account and password fields from saved preferences, checks
 * what the user typed, and on a valid login stores the trimmed name and password in GlobalData and
 * preferences, then calls initServerConnect. Server replies come back through the ParActivity
 * hooks. receiveCMD05 closes the progress dialog and moves on to MainActivity. receiveCMDFF and
 * receiveE1_connectFail release the PublicCmdHelper thread and close its socket. onCreate resets
 * the shared PublicCmdHelper singleton before initData runs, so each new login screen starts with
 * its own listener and with the online-check timer closed.
 */
package com.tordelin.electricity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.CMDReceiveListenerImpl;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.tordelin.util.SharePreferenceUtil;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;

public class LoginActivity extends ParActivity implements View.OnClickListener {

	private EditText account, pwd;
	private Button login;
	private LinearLayout singup_layout, forget_layout;

	private SharePreferenceUtil sPreferenceUtil;
	private MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_layout);
		// Host and port are set up here, before any click can reach initServerConnect.
		Util.initHostAndPort(context);
		init();

		// Each creation of this screen installs a new listener on the shared helper, clears its
		// isWait3sToFreshView flag and closes its device-online timer.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().isWait3sToFreshView = false;
		PublicCmdHelper.getInstance().closeTimer2judgeDeviceOnline();

		initData();
	};

	protected void init() {

		account = (EditText) findViewById(R.id.account);
		pwd = (EditText) findViewById(R.id.pwd);
		login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(this);

		singup_layout = (LinearLayout) findViewById(R.id.sign_up_layout);
		forget_layout = (LinearLayout) findViewById(R.id.forget_layout);

		singup_layout.setOnClickListener(this);
		forget_layout.setOnClickListener(this);

	}

	/**
	 * GlobalData.infos is emptied first, so the device list from an earlier login is gone before a
	 * new one is fetched.
	 */
	protected void initData() {
		if (GlobalData.infos != null)
			GlobalData.infos.clear();

		// sPreferenceUtil is only assigned here, so initData must run before saveUserInfo uses it;
		// onCreate keeps that order.
		if (null == myApplication) {
			myApplication = (MyApplication) this.getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}

		String user_phone = sPreferenceUtil.getName();
		String user_pw = sPreferenceUtil.getPw();
		if (!TextUtils.isEmpty(user_phone)) {
			account.setText(user_phone);
		}
		if (!TextUtils.isEmpty(user_pw)) {
			pwd.setText(user_pw);
		}
	}

	@Override
	void receiveCMD05(Message msg) {

		cancelProgressDialog();

		// finish comes before startActivity, so this screen leaves the back stack and Back on the
		// main screen does not return here.
		finish();
		startActivity(new Intent(context, MainActivity.class));

	}

	/**
	 * 关闭正在连接进度条
	 */
	private void cancelProgressDialog() {
		// The dialog and the TimerTaskHelper timer are closed together, so no timer fires after a
		// reply has already arrived.
		Util.cancelProgressDialog();
		TimerTaskHelper.getInstance().cancelTimer();

	}

	@Override
	void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		cancelProgressDialog();
		// Only a CMDFF_ServerException payload goes on to the parent handler; for any other
		// payload the connection is still torn down, but nothing more happens.
		if (null != msg.obj && msg.obj instanceof CMDFF_ServerException) {
			super.receiveCMDFF(msg);
		}

		cancelProgressDialog();
	}
	

	@Override
	void receiveE1_connectFail() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		
		cancelProgressDialog();
		// The no-network notice appears only when Util.detect reports no network; otherwise the
		// failure passes silently after teardown.
		if (!Util.detect(LoginActivity.this)) {
			notNetWork();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.login_btn:
			try {
				// An exception from startLogin is only printed, so the user gets no message for
				// it.
				startLogin(account, pwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sign_up_layout:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget_layout:
			startActivity(new Intent(this, ForgetActivity.class));
			break;
		default:
			break;
		}
	}



	private void startLogin(EditText edt_name, EditText edt_pw) throws Exception {
		// Both values are trimmed, so input made only of spaces counts as empty and triggers the
		// toast (for example, "  " becomes "").
		String str_name = edt_name.getText().toString().trim();
		String str_pw = edt_pw.getText().toString().trim();

		if (TextUtils.isEmpty(str_name)) {
			Util.showToast(context, "请输入用户名");
		} else if (TextUtils.isEmpty(str_pw)) {
			Util.showToast(context, "请输入密码");
		} else {

			GlobalData.username=str_name;
			GlobalData.pwd=str_pw;
			saveUserInfo(edt_name, edt_pw);
			initServerConnect();
		}
	}

	private void saveUserInfo(EditText edt_name, EditText edt_pw) {
		// The fields are read and trimmed again; both are already known to be non-empty when
		// startLogin calls this, so the check only matters for other callers.
		String str_name = edt_name.getText().toString().trim();
		String str_pw = edt_pw.getText().toString().trim();
		if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pw)) {
			sPreferenceUtil.setName(str_name);
			sPreferenceUtil.setPw(str_pw);
		}
	}

}
