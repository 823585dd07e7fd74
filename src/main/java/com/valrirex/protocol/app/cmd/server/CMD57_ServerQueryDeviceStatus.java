package com.valrirex.protocol.app.cmd.server;

/**
 * 命令ID:0x57, the answer to CMD56: the device's raw state as hex, in the form of CMD55.
 */
public class CMD57_ServerQueryDeviceStatus extends CMD55_ServerControlResult {

	public static final byte Command = 0x57;

	public CMD57_ServerQueryDeviceStatus() {
		CMDByte = Command;
	}

	public CMD57_ServerQueryDeviceStatus(String mac, String sn, String hexstr) {
		super(mac, sn, hexstr);
		// Set after super(...) so the status answer is not sent with CMD55's id.
		CMDByte = Command;
	}
}
