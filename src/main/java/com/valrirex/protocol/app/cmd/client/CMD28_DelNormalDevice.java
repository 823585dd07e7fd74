package com.valrirex.protocol.app.cmd.client;

/**
 * 命令ID:0x28 <QueryDevice>, removes a plain appliance from the user's list, in the form of CMD06; the server answers with CMD29.
 */
public class CMD28_DelNormalDevice extends CMD06_QueryDeviceStatus {

	public static final byte Command = 0x28;

	public CMD28_DelNormalDevice() {
		CMDByte = Command;
	}

	public CMD28_DelNormalDevice(String devid) {
		super(devid);
		// Set after super(devid), so whatever id the parent constructor wrote becomes 0x28.
		CMDByte = Command;
	}
}
