/*
 * Holds an SSID and password per instance, while host and port live in static AllDatas fields.
 * Setting them through any instance, or through the three-argument constructor, changes them for
 * all code that reads AllDatas.
 */
package ixranex.bean;

public class WifiInformation {

	private String ssidString;
	private String pwString;
	
	public WifiInformation(String ssidString, String pwString) {
		super();
		this.ssidString = ssidString;
		this.pwString = pwString;
	}
	
	public WifiInformation(String ssidString, String pwString, String host) {
		super();
		this.ssidString = ssidString;
		this.pwString = pwString;
		AllDatas.HOST = host;
	}

	public String getHost() {
		return AllDatas.HOST;
	}
	
	public void setHost(String host) {
		AllDatas.HOST = host;
	}
	
	public int getPort() {
		return AllDatas.PORT;
	}
	
	public void setPort(int port) {
		AllDatas.PORT = port;
	}
	
	public String getSsidString() {
		return ssidString;
	}
	public void setSsidString(String ssidString) {
		this.ssidString = ssidString;
	}
	public String getPwString() {
		// A null password is replaced by an empty string and stored, so later calls return that
		// same value.
		if (pwString == null) {
			pwString = "";
		}
		return pwString;
	}
	public void setPwString(String pwString) {
		this.pwString = pwString;
	}
	
	
}
