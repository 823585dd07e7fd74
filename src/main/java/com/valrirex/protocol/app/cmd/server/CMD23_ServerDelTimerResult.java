/*
 * Carries the server's answer to a timer deletion as a success flag plus the timer task it
 * concerns, moved to and from a byte frame whose first byte is the command code and whose rest is
 * JSON. writeBytes wraps both values in a DelTimerResult and encodes it with the shared Gson.
 * readBytes decodes the same wrapper and copies its values back onto this instance.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.app.object.other.DelTimerResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD23_ServerDelTimerResult extends ServerCommand {
	
	/**
	 * 删除定时任务结果
	 */
	public static final byte Command = 0x23;

	private TimerTask schedinfo;// 定时任务信息
	private boolean result;// 删除定时任务结果

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Leaves result false and schedinfo null until readBytes or the setters fill them.
	 */
	public CMD23_ServerDelTimerResult() {
		super();
		CMDByte = Command;
	}

	public CMD23_ServerDelTimerResult(boolean result, TimerTask schedinfo) {
		super();
		CMDByte = Command;
		setResult(result);
		setSchedinfo(schedinfo);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// Both values go into one wrapper object, so the JSON is a single object that holds both.
		String json = gson.toJson(new DelTimerResult(isResult(), getSchedinfo()));

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) {
		// This object is filled in place and returned; a null array returns null and leaves every
		// field unchanged.
		CMD23_ServerDelTimerResult cmd23_ServerDelTimerResult = this;
		if (cmdBytes == null) {
			cmd23_ServerDelTimerResult = null;
		} else {
			// The command byte is copied as is and never compared with Command, so a frame of
			// another type is still decoded as this one; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = cmdBytes[0];

			// Everything after the command byte is the JSON text, decoded with the platform
			// default charset; a one-byte frame gives an empty string.
			String json = new String(cmdBytes, 1, cmdBytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
						LogUtil.LOG_LEVEL_INFO);
			}

			Gson gson = ProtocolUtils.getGsonInstance();

			// For an empty body Gson returns null, and the field read on the next line then throws
			// NullPointerException.
			DelTimerResult delTimerResult = gson.fromJson(json, DelTimerResult.class);

			setResult(delTimerResult.result);
			setSchedinfo(delTimerResult.schedinfo);
		}

		return cmd23_ServerDelTimerResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", schedinfo:").append(getSchedinfo());
		return builder.toString();
	}

}
