/*
 * Runs one device configuration and then returns the phone to the user's Wi‑Fi. startConfig
 * launches a ConfigRunnable, whose result arrives as a Message on a main-looper Handler. The
 * callback records the code and MAC, then reconnectNetWork tries join strategies in turn and
 * starts a timer that waits for connectivity before telling the listener. The field remark, shared
 * by the handler and the timer thread, tracks which strategy comes next.
 */
package ixranex.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigHelper {

	private ConfigHelperListerner listerner;

	private ConfigRunnable configThread;
	private WifiHandler mWifiHandler;
	private Context context;
	private String wifi;
	private String wifiPwd;
	private Handler handler;
	private String mac;
	private int code;
	private Timer timer;
	/**
	 * Records the last strategy tried: 0 means none yet, 1 the saved network, 2 WPA, and -1 the
	 * final WEP or open attempt.
	 */
	int remark = 0;

	public void startConfig(Context c, String wifi, String wifiPwd,
			ConfigRunnable.TYPE_CLIENT socketClient, String deviceContainSSID) {
		this.context = c;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		AllDatas.deviceWifi = deviceContainSSID;
		// initConfig reads context, so context is assigned first; the Handler and WifiHandler are
		// built once and then reused.
		if (handler == null) {
			initConfig();
		}
		// Stops any earlier run and its timer before the new thread starts.
		stopConfig();
		mac = null;
		configThread = new ConfigRunnable(mWifiHandler, handler, wifi, wifiPwd,
				socketClient);
		configThread.start();
	}

	public void stopConfig() {
		cancelTimer();
		if (configThread != null) {
			configThread.stop();
		}
		configThread = null;
	}

	private void initConfig() {
		if (mWifiHandler == null) {
			mWifiHandler = new WifiHandler(context);
		}
		handler = new Handler(context.getMainLooper(), new Handler.Callback() {
			@SuppressLint("DefaultLocale")
			@Override
			public boolean handleMessage(Message msg) {
				code = msg.what;
				if (msg.what == AllDatas.SUCCESS_CONFIG) {
					// On success msg.obj holds the MAC string, stored upper-cased; any other code
					// clears mac, so the timer reports the error text instead.
					mac = msg.obj.toString().toUpperCase();
				} else {
					mac = null;
				}
				remark = 0;
				reconnectNetWork();

				return false;
			}
		});
	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					int times = 0;
					// Checks connectivity every 2 s. After 10 failed checks (about 20 s) it tries
					// the next strategy, or, once remark is -1, stops waiting and reports anyway.
					while (!mWifiHandler.isAvailableNetWork()) {
						if(times < 10){
							Thread.sleep(2000);
							times++;
						}else {
							if(remark != -1){
								reconnectNetWork();
								return;
							}
							break;
						}
					}
					if (listerner != null) {
						String msg = null;
						try {
							if (mac == null) {
								// A code outside ERRORS_CONFIG throws here and is caught, leaving
								// msg null.
								msg = AllDatas.ERRORS_CONFIG[code];
							} else {
								msg = mac;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						listerner.result(code, msg);
					}
					stopConfig();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}, 2000);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private void reconnectNetWork() {
		// A failed attempt recurses into the next strategy and returns, so startTimer below runs
		// once per chain: after the first attempt that succeeds, or after the last one.
		if (remark == 0) {
			remark = 1;
			if (mWifiHandler.isExist(wifi) != null) {
				if (mWifiHandler.setEnnable(wifi)) {
					System.out.println("执行：第1种连接方式返回true");
				} else {
					System.out.println("执行：第1种连接方式返回false");
					reconnectNetWork();
					return;
				}
			} else {
				System.out.println("执行：第1种连接方式返回false");
				reconnectNetWork();
				return;
			}
		} else {
			if (wifiPwd != null && wifiPwd.length() > 0) {
				if (remark == 1) {
					remark = 2;
					WifiConfiguration conf = mWifiHandler.createWifiInfo(wifi,
							wifiPwd, WifiHandler.WifiCipherType.WIFICIPHER_WPA);
					if (mWifiHandler.AddNetWifi(conf)) {
						System.out.println("执行：第2种连接方式返回true");
					} else {
						System.out.println("执行：第2种连接方式返回false");
						reconnectNetWork();
						return;
					}

				} else if (remark == 2) {
					remark = -1;
					WifiConfiguration conf = mWifiHandler.createWifiInfo(wifi,
							wifiPwd, WifiHandler.WifiCipherType.WIFICIPHER_WEP);
					if (mWifiHandler.AddNetWifi(conf)) {
						System.out.println("执行：第3种连接方式返回true");
					} else {
						System.out.println("执行：第3种连接方式返回false");
					}

				}
			} else {
				remark = -1;
				WifiConfiguration conf = mWifiHandler.createWifiInfo(wifi,
						null, WifiHandler.WifiCipherType.WIFICIPHER_NOPASS);
				if (mWifiHandler.AddNetWifi(conf)) {
					System.out.println("执行：第4种连接方式返回true");
				} else {
					System.out.println("执行：第4种连接方式返回false");
				}
			}
		}
		startTimer();
	}

	public void setListerner(ConfigHelperListerner listerner) {
		this.listerner = listerner;
	}

	public interface ConfigHelperListerner {
		void result(int state, String message);
	}

}
