/*
 * Holds the shared constants and mutable static settings of the Wi‑Fi configuration flow. Result
 * codes 0 to 7 also serve as indexes into ERRORS_CONFIG, so the two must stay in the same order.
 */
package ixranex.bean;

public class AllDatas {

	public static final int SUCCESS_CONFIG = 0;
	public static final int ERROR_NO_DEVICE = 1;
	public static final int ERROR_CONNECT_TO_DEVICE = 2;
	public static final int ERROR_CONNECT_DEVICE_TIMEOUT = 3;
	public static final int ERROR_READ_DEVICE_MAC = 4;
	public static final int ERROR_READ_DEVICE_STATU = 5;
	public static final int ERROR_UDPSERVICE_START = 6;
	public static final int ERROR_CONFIGTHREAD_BREAK = 7;
	
	
	public static final String[] ERRORS_CONFIG = new String[] { "成功",
			"没有发现设备！", "无法与设备建立连接！ ", "与设备连接超时！", "读取设备的mac地址超时！", "读取设备配置状态超时！",
			"UDP服务端启动异常！", "配置线程被中断！" };
	
	
	
	/**
	 * ConfigRunnable compares these with TcpSocket.CONFIG_STATE.
	 */
	public static final int CONFIG_STATE_DEVICE_NO_RESPOND = 0;
	public static final int CONFIG_STATE_FAIL = -1;
	public static final int CONFIG_STATE_SUCC = 1;
	public static final int CONFIG_STATE_CHECKSUM_ERROR = -2;

	
	/**
	 * ConfigHelper.startConfig sets this to an SSID prefix, and ConfigRunnable.foundDevice
	 * replaces it with the full SSID it finds.
	 */
	public static String deviceWifi = "wifino1";
	public static String HOST = "203.0.113.10";
	public static int PORT = 326;
	
}
