/*
 * Server reply about an IR mode, pairing a device sn with an int mode, sent as JSON after command
 * byte 0x6D. writeBytes serializes this object through the Gson instance from
 * getExcludeAnnotationGsonInstance. readBytes uses the same Gson to parse the text after the first
 * byte into a temporary instance, then copies sn and mode onto this object and returns it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 服务器响应红外模式
 * 
 * 
 */
public class CMD6D_ServerRespIRMode extends ServerCommand {

	public final static byte Command = 0x6D;

	@Expose
	private int mode;
	@Expose
	private String sn;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public CMD6D_ServerRespIRMode() {
		CMDByte = Command;
	}

	public CMD6D_ServerRespIRMode(String sn, int mode) {
		CMDByte = Command;

		setSn(sn);
		setMode(mode);
	}

	@Override
	public byte[] writeBytes() {

		// Convert to json
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();

		String text = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		// Get the bytes
		return Utils.getBytes(CMDByte, text);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {

		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// All bytes after the command byte form the JSON text, read in the platform default
		// charset.
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD6D_ServerRespIRMode data = gson.fromJson(text, CMD6D_ServerRespIRMode.class);

		setSn(data.getSn());
		// If the JSON has no mode key, the temporary instance keeps the int default 0 and that
		// value is copied, so an explicit 0 cannot be told apart from a missing mode.
		setMode(data.getMode());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("sn:");
		builder.append(getSn());
		builder.append(", mode:");
		builder.append(getMode());

		return builder.toString();
	}

}
