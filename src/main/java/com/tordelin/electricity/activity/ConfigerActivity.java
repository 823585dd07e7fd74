/*
 * Puts a new device onto the phone's current Wi-Fi network and then registers it with the server.
 * The configure button drops the server connection and starts a Wi-Fi scan. Five seconds later it
 * picks one of two provisioning routes: ConfigHelper when a scanned SSID contains "WANBAO",
 * otherwise SmartConfig. Each route reports back, ConfigHelper through result and SmartConfig
 * through the handler, sets isConfigSuccess (and mac on success) and calls initServerConnect.
 * After a successful configuration, the login callback sends CMD0C to add the device, and the
 * reply to that requests fresh group and device lists.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.EditTextUtil;
import com.tordelin.util.SharePreferenceUtil;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.valrirex.protocol.app.cmd.client.CMD0C_AddMasterDevice;
import com.valrirex.protocol.app.cmd.client.CMD7B_GetAllGroupInfo;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;

import ixranex.bean.ConfigHelper;
import ixranex.bean.ConfigRunnable;
import ixranex.bean.SmartConfig;
import ixranex.bean.WifiHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConfigerActivity extends ParActivity implements View.OnClickListener,
		ConfigHelper.ConfigHelperListerner {
	private Button configer_btn;
	private EditText deviceName, rounterName, rounterPwd;
	private ProgressDialog progressDialog;
	SmartConfig smartConfig;
	ConfigHelper mHelper;
	private MyApplication myApplication;
	private SharePreferenceUtil sPreferenceUtil;
	private ImageView btn_back;
	private String mac;
	/**
	 * Set true only by a success report; receive03_userLoginSuccessSend04 and receiveCMD05 read it
	 * to choose between adding the device or leaving the screen and the default behaviour.
	 */
	private boolean isConfigSuccess;
	WifiHandler mWifiHandler;
	/**
	 * Timeout for one configuration attempt; it is cancelled by any handler message or result
	 * call, and replaced when a new attempt starts.
	 */
	private Timer configOutTimer;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The timer is cancelled before msg.what is examined, so any message, known or not,
			// stops the 60-second timeout.
			if (configOutTimer != null) {
				configOutTimer.cancel();
			}
			switch (msg.what) {
			case SmartConfig.CONFIGSUCCESSED:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				isConfigSuccess = true;
				Util.showToast(ConfigerActivity.this,
						getRes(R.string.configsuccess));
				// On this route the MAC comes from SmartConfig; on the ConfigHelper route result
				// supplies it instead.
				mac = smartConfig.getMac();
				initServerConnect();
				break;
			case SmartConfig.CONFIGFAILED:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				isConfigSuccess = false;
				Util.showToast(ConfigerActivity.this,
						getRes(R.string.configfailed));
				// initServerConnect runs on failure as well, after onClick closed the socket at
				// the start of the attempt.
				initServerConnect();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.configer_layout);
		init();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case ARG1_0D:
					Util.showToast(ConfigerActivity.this,
							getRes(R.string.addsuccess));
					CMD7B_GetAllGroupInfo ccmd7b = new CMD7B_GetAllGroupInfo();
					PublicCmdHelper.getInstance().sendCmd(ccmd7b);
					CMD04_GetAllDeviceList cCmd04 = new CMD04_GetAllDeviceList();
					PublicCmdHelper.getInstance().sendCmd(cCmd04);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// A CMD05 reply closes this screen only after a successful configuration; otherwise the
		// screen stays open.
		if (isConfigSuccess) {
			onBackPressed();
		}
	}

	@Override
	void receive03_userLoginSuccessSend04() {
		// With a configured device pending, the login callback sends CMD0C to add it instead of
		// running ParActivity's default handling.
		if (isConfigSuccess) {
			addDevice();
		} else {
			super.receive03_userLoginSuccessSend04();
		}
	}

	@Override
	void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		Util.cancelProgressDialog();
		CMDFF_ServerException cmdff_ServerException = (CMDFF_ServerException) msg.obj;

		// The server's error code indexes the error_code_msg_cn array. A code outside the array,
		// or any other exception, falls back to the last entry. Example: code 2 shows entry 2,
		// while code 99 with a 10-entry array shows entry 9.
		String[] errors = getResources().getStringArray(
				R.array.error_code_msg_cn);
		try {
			Util.showToast(context, errors[cmdff_ServerException.getCode()]);
		} catch (Exception e) {
			Util.showToast(context, errors[errors.length - 1]);
		}
	}

	protected void init() {
		configer_btn = (Button) findViewById(R.id.configer_btn);
		deviceName = (EditText) findViewById(R.id.DeviceName);
		rounterName = (EditText) findViewById(R.id.WifiName);
		rounterPwd = (EditText) findViewById(R.id.pwd);
		configer_btn.setOnClickListener(this);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getRes(R.string.configer));
		progressDialog.setProgressDrawable(getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		progressDialog.setCanceledOnTouchOutside(false);
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}

		smartConfig = new SmartConfig(this, handler);
		rounterName.setText(getSSid());
		rounterPwd.setText(sPreferenceUtil.getSSID_Pwd());
		if (mWifiHandler == null) {
			mWifiHandler = new WifiHandler(ConfigerActivity.this);
		}

	}

	protected void onResume() {
		super.onResume();
		// The SSID field is refreshed on every resume, replacing any name the user typed.
		String ssid = getSSid();
		rounterName.setText(ssid);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.configer_btn:

			// Only the device name and the router name are required; an empty password is
			// accepted.
			if (EditTextUtil.isEditEmpt(deviceName)) {
				Util.showToast(ConfigerActivity.this,
						getRes(R.string.devicenamenotnull));
				return;
			} else if (EditTextUtil.isEditEmpt(rounterName)) {
				Util.showToast(ConfigerActivity.this,
						getRes(R.string.wifinamecannotnull));
				return;
			}
			// The server connection and its timer are torn down before provisioning;
			// initServerConnect is called again only once a result arrives.
			PublicCmdHelper.getInstance().releaseThread();
			PublicCmdHelper.getInstance().closeSocket();
			TimerTaskHelper.getInstance().cancelTimer();
			progressDialog.show();
			isConfigSuccess = false;
			mWifiHandler.startScan();

			// startConfiWIFI reads the results of the scan started just above, so it runs on a
			// one-shot Timer 5000 ms later instead of immediately.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();// its one task has run, so its thread ends
					startConfiWIFI();
				}
			};
			timer.schedule(task, 5000);
			if (configOutTimer != null) {
				configOutTimer.cancel();
			}
			configOutTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					cancelpro();
				}
			};
			// After 60 s with no result, cancelpro only hides the progress dialog: isConfigSuccess
			// is left false and initServerConnect is not called.
			configOutTimer.schedule(timerTask, 60 * 1000);

			break;
		default:
			break;
		}
	}

	private void cancelpro() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}

	}

	private void addDevice() {
		PublicCmdHelper
				.getInstance()
				.sendCmd(
						new CMD0C_AddMasterDevice("123", "00" + mac, deviceName
								.getText().toString(), "", 1));
	}

	private void startConfiWIFI() {
		// The SSID is read from the current connection, not from the rounterName field, so an
		// edited name is ignored.
		String ssid = getSSid();
		String pswd = rounterPwd.getText().toString();
		// The password is saved before provisioning starts, whatever the outcome.
		sPreferenceUtil.setSSID_PWD(pswd);
		int host = getIP();
		List<ScanResult> mScanResults = mWifiHandler.getWifiList();

		boolean isExist = false;

		// Any scan result whose SSID contains "WANBAO" selects the ConfigHelper route; if none
		// does, SmartConfig is started with the phone's SSID, password and IP.
		for (ScanResult scanResult : mScanResults) {
			if (scanResult.SSID.contains("WANBAO")) {
				isExist = true;
				break;
			}
		}

		if (isExist) {
			mHelper = new ConfigHelper();
			mHelper.setListerner(this);
			mHelper.startConfig(this, ssid, pswd,
					ConfigRunnable.TYPE_CLIENT.TCP_CLIENT, "WANBAO");
		} else {
			smartConfig.startConfig(ssid, pswd, host);
		}
	}

	private String getSSid() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				String s = wi.getSSID();
				if (s != null && s.length() > 0) {
					// Android wraps the SSID in double quotes, which are removed.
					return s.replace("\"", "");
				}
			}
		}

		return "";
	}

	/**
	 * 获取当前的IP地址
	 * 
	 * @return int
	 */
	private int getIP() {
		WifiManager wifi = (WifiManager) this.getSystemService(WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			if (wifiInfo != null) {
				// The address is the packed int that WifiInfo reports, passed unchanged to
				// SmartConfig.startConfig; 0 is returned when no Wi-Fi information is available.
				return wifiInfo.getIpAddress();
			}
		}

		return 0;

	}

	@Override
	public void result(int state, String result) {
		if (configOutTimer != null) {
			configOutTimer.cancel();
		}
		if (state == 0) {
			Util.showToast(this, getRes(R.string.configsuccess));
			mac = result;
			isConfigSuccess = true;
		} else {
			Util.showToast(this, getRes(R.string.configfailed));
			isConfigSuccess = false;
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		initServerConnect();
	}

	@Override
	public void onBackPressed() {
		if (smartConfig != null) {
			// SmartConfig's UDP work is stopped before the screen finishes, for both the back key
			// and the back button.
			smartConfig.stopUDP();
		}
		finish();
		super.onBackPressed();
	}
}
