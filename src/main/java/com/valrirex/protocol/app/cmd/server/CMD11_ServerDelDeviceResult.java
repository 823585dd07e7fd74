package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.common.device.RawDevice;

/**
 * 命令ID:0x11 <DeviceResult>, the answer to CMD10: whether the device was removed, and which, in the form of CMD0D.
 */
public class CMD11_ServerDelDeviceResult extends CMD0D_ServerAddMasterDeviceResult {

	public static final byte Command = 0x11;

	public CMD11_ServerDelDeviceResult() {
		CMDByte = Command;
	}

	public CMD11_ServerDelDeviceResult(boolean result, RawDevice device) {
		super(result, device);
		// Set after super(...), so the id becomes 0x11 while result and device keep the CMD0D
		// layout.
		CMDByte = Command;
	}
}
