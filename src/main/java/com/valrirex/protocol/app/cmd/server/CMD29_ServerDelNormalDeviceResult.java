package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.device.NormalDevice;

/**
 * 命令ID:0x29 <NormalDeviceResult>, the answer to CMD28, in the form of CMD27.
 */
public class CMD29_ServerDelNormalDeviceResult extends CMD27_ServerAddNormalDeviceResult {

	public static final byte Command = 0x29;

	public CMD29_ServerDelNormalDeviceResult() {
		CMDByte = Command;
	}

	public CMD29_ServerDelNormalDeviceResult(boolean result, NormalDevice device) {
		super(result, device);
		// Set after super(...) so the delete answer is not sent under CMD27's id.
		CMDByte = Command;
	}
}
