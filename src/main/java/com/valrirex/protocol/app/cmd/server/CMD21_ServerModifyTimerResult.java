/*
 * Answers a timer change with the success flag, the timer task and the device, using the inherited
 * encoding. Each constructor calls the parent constructor first and then sets CMDByte, so this
 * class's byte 0x21 is the one that stays.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.CommonDevice;

/**
 * 命令ID:0x21 <TimerOperationResult>, the answer to CMD20, in the form of CMD19.
 */
public class CMD21_ServerModifyTimerResult extends CMD19_ServerAddTimerResult {

	public static final byte Command = 0x21;

	public CMD21_ServerModifyTimerResult() {
		CMDByte = Command;
	}

	/**
	 * The third argument's static type decides which overload runs: ControlDeviceInfo here, and
	 * CommonDevice in the next one.
	 */
	public CMD21_ServerModifyTimerResult(boolean result, TimerTask task, ControlDeviceInfo ctrlinfo) {
		super(result, task, ctrlinfo);
		CMDByte = Command;
	}

	public CMD21_ServerModifyTimerResult(boolean result, TimerTask task, CommonDevice device) {
		super(result, task, device);
		CMDByte = Command;
	}
}
