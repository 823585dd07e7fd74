package com.example.smartlinklib;

import android.content.Context;

/**
 * STAND-IN for the socket vendor's SmartLink library, which sends the Wi-Fi name and password to
 * a socket over the Wi-Fi radio. No machine here has such a radio, so no socket can ever answer:
 * this stand-in takes the calls and, after the wait the real library would give a socket, reports
 * onConnectTimeOut(), unless StopConnection() came first. The app then goes on to its own UDP
 * search of the subnet.
 */
public class SmartLinkManipulator {

	/** How long a socket is given to answer, in milliseconds. */
	public static long timeoutMillis = 10000;

	private static SmartLinkManipulator instance;

	private Thread waiting;

	public static synchronized SmartLinkManipulator getInstence(Context context) {
		if (instance == null) {
			instance = new SmartLinkManipulator();
		}
		return instance;
	}

	/** The network the socket is to join; the radio that would carry it is missing here. */
	public void setConnection(String ssid, String password) {
	}

	public synchronized void Startconnection(final ConnectCallBack callback) {
		StopConnection();
		waiting = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(timeoutMillis);
				} catch (InterruptedException stopped) {
					return;
				}
				callback.onConnectTimeOut();
			}
		}, "SmartLink stand-in");
		waiting.start();
	}

	public synchronized void StopConnection() {
		if (waiting != null && waiting != Thread.currentThread()) {
			waiting.interrupt();
		}
		waiting = null;
	}

	public interface ConnectCallBack {

		void onConnectTimeOut();

		void onConnectOk();

		void onConnect(ModuleInfo moduleInfo);
	}
}
