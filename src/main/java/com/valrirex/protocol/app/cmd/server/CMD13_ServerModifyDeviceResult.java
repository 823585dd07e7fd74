package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.common.device.RawDevice;

/**
 * 命令ID:0x13 <DeviceResult>, the answer to CMD12: whether the device was renamed, and the device as it is now, in the form of CMD0D.
 */
public class CMD13_ServerModifyDeviceResult extends CMD0D_ServerAddMasterDeviceResult {

	public static final byte Command = 0x13;

	public CMD13_ServerModifyDeviceResult() {
		CMDByte = Command;
	}

	public CMD13_ServerModifyDeviceResult(boolean result, RawDevice device) {
		super(result, device);
		// Set after super(...). This answer shares CMD0D's fields and differs only in this id.
		CMDByte = Command;
	}
}
