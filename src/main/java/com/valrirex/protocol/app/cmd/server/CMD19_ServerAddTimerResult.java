/*
 * Reports the result of adding a timer: a success flag, the TimerTask and the ControlDeviceInfo
 * that holds the device, sent as one command byte followed by a JSON TimerOperationResult.
 * writeBytes first passes the control info to ProtocolUtils.prepareTransfer and then serializes
 * all three values. readBytes parses them back and then passes the control info to
 * ProtocolUtils.endTransfer, so on each side the two calls sit around the JSON step. getDevice
 * reads the device out of the control info and needs ctrlinfo to be set.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.app.object.other.TimerOperationResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD19_ServerAddTimerResult extends ServerCommand {
	
	public static final byte Command = (byte) 0x19;

	/**
	 * The Device control info
	 */
	private ControlDeviceInfo ctrlinfo;
	
	
	public ControlDeviceInfo getCtrlinfo() {
		return ctrlinfo;
	}

	/**
	 * 
	 * @param ctrlinfo the control info to set
	 */
	public void setCtrlinfo(ControlDeviceInfo ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}
	
	/**
	 * The scheduled task
	 */
	private com.valrirex.protocol.app.object.TimerTask schedinfo;
	
	
	public com.valrirex.protocol.app.object.TimerTask getSchedinfo() {
		return schedinfo;
	}

	/**
	 * 
	 * @param schedinfo the schedinfo to set
	 */
	public void setSchedinfo(com.valrirex.protocol.app.object.TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}
	
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Throws NullPointerException when ctrlinfo is null, as on a no-argument instance before
	 * readBytes.
	 */
	public CommonDevice getDevice(){
		return ctrlinfo.getDevice();
	}
	
	/**
	 * result for the timer add command
	 */
	private boolean result;
	
	public CMD19_ServerAddTimerResult() {
		super();
		CMDByte = Command;
	}
	
	public CMD19_ServerAddTimerResult(boolean result,TimerTask task, ControlDeviceInfo ctrlinfo) {
		super();
		CMDByte = Command;
		setResult(result);
		setSchedinfo(task);
		setCtrlinfo(ctrlinfo);
	}

	/**
	 * Wraps the device in a ControlDeviceInfo and passes null as its second constructor argument.
	 */
	public CMD19_ServerAddTimerResult(boolean result,TimerTask task, CommonDevice device) {
		super();
		CMDByte = Command;
		setResult(result);
		setSchedinfo(task);
		setCtrlinfo(new ControlDeviceInfo(device, null));
	}
	

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		ServerCommand result = this;
		if (bytes == null) {
			result = null;
		}else{
			CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			// The local or holds the parsed wrapper, whose fields are copied out through the
			// setters.
			TimerOperationResult or = gson.fromJson(jsonString, TimerOperationResult.class);
			setResult(or.result);
			setCtrlinfo(or.ctrlinfo);
			setSchedinfo(or.schedinfo);
			// Runs after all three fields are set, because it works on the control info that was
			// just parsed.
			ProtocolUtils.endTransfer(getCtrlinfo());
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() throws IOException {
		Gson gson = ProtocolUtils.getGsonInstance();
		// prepareTransfer acts on the control info before toJson reads it, the reverse of the
		// endTransfer step in readBytes.
		ProtocolUtils.prepareTransfer(getCtrlinfo());
		String json = gson.toJson(new TimerOperationResult(isResult(), this.getSchedinfo(), this.getCtrlinfo()));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}
	

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", ctrlinfo:").append(getCtrlinfo());
		builder.append(", schedinfo:").append(getSchedinfo());
		return builder.toString();
	}

}
