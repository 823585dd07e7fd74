/*
 * Runs the device configuration sequence on its own thread and posts the outcome to a Handler as
 * an AllDatas code. run scans for a hotspot whose SSID starts with AllDatas.deviceWifi, joins it
 * and waits for the network. In TCP mode it then sends the home Wi‑Fi credentials through
 * TcpSocket and polls its CONFIG_STATE. Each step retries a fixed number of times and posts its
 * own error code when it runs out.
 */
package ixranex.bean;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;

public class ConfigRunnable implements Runnable {

	// 重试前的等待时间（mills）
	final int SLEEP_RE_WAIT_TIME = 3 * 1000;
	// 发现设备wifi的重试次数 （发现设备时使用）
	final int FOUND_RE_TIMES = 3;
	// 与设备wifi建立连接的重试次数 （与设备wifi建立连接时使用）
	final int CONNECT_RE_TIMES = 3;
	// 与设备wifi建立连接后，等待时间（mills）
	final int SLEEP_CHECK_CONNECTED = 2 * 1000;
	// 检查与设备wifi是否建立连接的次数，等于：检查的次数*SLEEP_CHECK_CONNECTED 毫秒
	final int CHECK_TIMES = 20;
	// 读取mac地址的次数
	final int READ_MAC_TIMES = 20;
	// 读取mac地址重试等待时间（mills）
	final int SLEEP_RE_READ_MAC = 1 * 1000;
	// 发送Wi-Fi信息后等待设备结果的次数
	final int SEND_INFO_TO_DEVICE_TIMES = 20;
	// 发送Wi-Fi信息后每次等待的时间（mills）
	final int SLEEP_RE_SEND_INFO = 1 * 1000;
	
	private Thread thread;
	private boolean isStop = false;
	private String wifi = "";
	private String wifiPwd = "";
	private WifiHandler wifiHandler;
	private Handler handler;
	private TcpSocket tcpClient;
	private String mac;
	private TYPE_CLIENT socketClient = TYPE_CLIENT.TCP_CLIENT;

	public enum TYPE_CLIENT {
		TCP_CLIENT, UDP_CLIENT
	}

	public ConfigRunnable(WifiHandler wifiHandler, Handler handler,
			String wifi, String wifiPwd, TYPE_CLIENT socketClient) {
		this.wifiHandler = wifiHandler;
		this.handler = handler;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		this.socketClient = socketClient;
	}

	/**
	 * @param socketClient
	 *            the socketClient to set
	 */
	public void setSocketClient(TYPE_CLIENT socketClient) {
		this.socketClient = socketClient;
	}

	@Override
	public void run() {
		if (isStop) {
			return;
		}
		try {
			int step1_times = 0;
			// foundDevice gets one try plus FOUND_RE_TIMES retries 3 s apart, so four scans in all
			// before ERROR_NO_DEVICE.
			while (true) {
				if (foundDevice()) {
					break;
				}
				if (step1_times < FOUND_RE_TIMES) {
					Thread.sleep(SLEEP_RE_WAIT_TIME);
					step1_times++;
					continue;
				}
				handlerSend(AllDatas.ERROR_NO_DEVICE);
				return;
			}
			
			int step2_times = 0;
			while (true) {
				if (changeWIFIConnectToDeviceWIFI()) {
					break;
				}
				if(step2_times < CONNECT_RE_TIMES){
					Thread.sleep(SLEEP_RE_WAIT_TIME);
					step2_times++;
					continue;
				}
				handlerSend(AllDatas.ERROR_CONNECT_TO_DEVICE);
				return;
			}

			int step3_times = 0;
			// The loop sleeps before each check, so with 20 checks of 2 s each the network has up
			// to 40 s to come up before the timeout code is sent.
			do {
				if(step3_times >= CHECK_TIMES){
					handlerSend(AllDatas.ERROR_CONNECT_DEVICE_TIMEOUT);
					return;
				}
				Thread.sleep(SLEEP_CHECK_CONNECTED);
				step3_times++;
			} while (!wifiHandler.isAvailableNetWork());
			
			int step5_times = 0;
			// In UDP mode step5_times stays 0, so the run goes straight to the success report.
			if (socketClient == TYPE_CLIENT.TCP_CLIENT) {
				step5_times = tcpCommunication();
			}
			if(step5_times != -100){
				// mac is copied before stop(), because stop releases tcpClient and sets it to
				// null.
				if(tcpClient != null){
					mac = tcpClient.mac;
				}
				stop();
				handlerSend(AllDatas.SUCCESS_CONFIG);
			}
		} catch (InterruptedException e) {
			// stop() sets isStop before it interrupts, so a deliberate stop posts nothing.
			if (!isStop) {
				handlerSend(AllDatas.ERROR_CONFIGTHREAD_BREAK);
			}
			System.err.println(e);
		}
	}

	/**
	 * 切换连接到设备的wifi
	 * @return 是否设备wifi已经与手机建立连接
	 */
	private boolean changeWIFIConnectToDeviceWIFI() {
		boolean connected = false;
		String dWifi = wifiHandler.getCurrentWifiInfo().getSSID();
		if (wifiHandler.isWiFiENABLE()) {
			// Android's WifiInfo.getSSID returns the name in double quotes when it decodes as
			// UTF‑8, so both forms count as a match.
			if (dWifi.equals(AllDatas.deviceWifi)
					|| dWifi.equals("\"" + AllDatas.deviceWifi + "\"")) {
				connected = true;
			} else {
					// The device hotspot is joined as an open network, and connected becomes true
					// only if AddNetWifi reports success.
					WifiConfiguration w = wifiHandler.createWifiInfo(
							AllDatas.deviceWifi, null,
							WifiHandler.WifiCipherType.WIFICIPHER_NOPASS);
					if (wifiHandler.AddNetWifi(w)) {
						connected = true;
					}
			}
		}

		return connected;
	}

	/**
	 * 扫描周边wifi，查找ssid以设备前缀开头的热点
	 * 
	 * @return 是否发现设备
	 */
	private boolean foundDevice() {
		wifiHandler.startScan();
		if (wifiHandler.getWifiList() != null) {
			for (int i = 0; i < wifiHandler.getWifiList().size(); i++) {
				String wssid = wifiHandler.getWifiList().get(i).SSID;
				if (wssid.startsWith(AllDatas.deviceWifi)) {
					// Storing the exact SSID lets the later steps compare names with equals.
					AllDatas.deviceWifi = wssid;
					System.out.println("发现设备ssid: "
							+ wifiHandler.getWifiList().get(i).SSID);
					return true;
				}
			}
		}
		return false;
	}

	private int tcpCommunication() throws InterruptedException {
		int step5_times = 0;
		if (tcpClient == null) {
			tcpClient = new TcpSocket();
		}
		String msg = "wificonfig/" + wifi + "/" + wifiPwd + "\n";
		tcpClient.sendMessage(msg.getBytes());
		// Checks once a second. Leaving the device network or losing connectivity ends the wait
		// early with a count other than -100, which run treats as success.
		while (step5_times <= SEND_INFO_TO_DEVICE_TIMES) {
			Thread.sleep(SLEEP_RE_SEND_INFO);
			if (tcpClient.CONFIG_STATE == AllDatas.CONFIG_STATE_SUCC) {
				tcpClient.CONFIG_STATE = AllDatas.CONFIG_STATE_DEVICE_NO_RESPOND;
				mac = tcpClient.mac;
				break;
			}
			try {
				String ssid = wifiHandler.getCurrentWifiInfo().getSSID();
				if (!(ssid.equals(AllDatas.deviceWifi) || ssid
						.equals("\"" + AllDatas.deviceWifi + "\""))) {
					break;
				}
				if (!wifiHandler.isAvailableNetWork()) {
					break;
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			if (step5_times != SEND_INFO_TO_DEVICE_TIMES) {
				step5_times++;
				continue;
			}
			// After 21 one-second waits without the success state, the client is released,
			// ERROR_READ_DEVICE_STATU is posted, and -100 stops run from also reporting success.
			tcpClient.release();
			tcpClient = null;
			handlerSend(AllDatas.ERROR_READ_DEVICE_STATU);
			step5_times = -100;
			break;
		}
		return step5_times;
	}

	public void start() {
		isStop = false;
		thread = new Thread(this);
		thread.start();
	}

	public void restart() {
		stop();
		start();
	}

	public void stop() {
		isStop = true;
		try {
			if (tcpClient != null) {
				tcpClient.release();
				tcpClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (thread != null) {
				thread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handlerSend(int code) {
		// A success code with a MAC sends the MAC as msg.obj; any other case sends the
		// ERRORS_CONFIG text, so a success without a MAC reaches ConfigHelper with the code-0 text
		// as its object.
		if (code == AllDatas.SUCCESS_CONFIG && mac != null) {
			if (handler != null) {
				handler.obtainMessage(code, mac).sendToTarget();
			}
		} else {
			if (handler != null) {
				handler.obtainMessage(code, AllDatas.ERRORS_CONFIG[code])
						.sendToTarget();
			}
		}
	}
}
