package com.valrirex.protocol.app.cmd.client;

/**
 * 命令ID:0x10 <QueryDevice>, removes a device from the user's list, in the form of CMD06; the server answers with CMD11.
 */
public class CMD10_DelDevice extends CMD06_QueryDeviceStatus {

	public static final byte Command = 0x10;

	public CMD10_DelDevice() {
		CMDByte = Command;
	}

	public CMD10_DelDevice(String devid) {
		// CMD06's constructor sets its own byte, so this line must come after it for the frame to
		// carry 0x10.
		super(devid);
		CMDByte = Command;
	}
}
