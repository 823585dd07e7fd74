package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.common.device.RawDevice;

/**
 * 命令ID:0x09 <RawDevice>, a device's new state after a control (CMD08) or a change on the device itself, in the form of CMD07.
 */
public class CMD09_ServerControlResult extends CMD07_ServerRespondDeviceStatus {

	public static final byte Command = 0x09;

	public CMD09_ServerControlResult() {
		CMDByte = Command;
	}

	public CMD09_ServerControlResult(RawDevice status) {
		super(status);
		// Set after super(status) so the frame carries 0x09 in place of CMD07's id.
		CMDByte = Command;
	}
}
