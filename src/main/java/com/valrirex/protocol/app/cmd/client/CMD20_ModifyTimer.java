package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.CommonDevice;

/**
 * 命令ID:0x20 <TimerInfo>, changes a timer of a device, in the form of CMD18; the server answers with CMD21.
 */
public class CMD20_ModifyTimer extends CMD18_AddTimerTask {

	public static final byte Command = 0x20;

	public CMD20_ModifyTimer() {
		CMDByte = Command;
	}

	public CMD20_ModifyTimer(TimerTask stask, ControlDeviceInfo ctrlInfo) {
		// The parent constructor sets its own command byte, so this line must follow it for the
		// frame to carry 0x20.
		super(stask, ctrlInfo);
		CMDByte = Command;
	}

	public CMD20_ModifyTimer(TimerTask stask, CommonDevice conn) {
		// Same order as above: the command byte is overwritten after the parent constructor runs.
		super(stask, conn);
		CMDByte = Command;
	}
}
