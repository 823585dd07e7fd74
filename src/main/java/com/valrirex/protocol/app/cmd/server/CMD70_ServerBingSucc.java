/*
 * Server notice of a successful binding, carrying a device sn and an int button, sent as JSON
 * after command byte 0x70. writeBytes serializes this object with the Gson instance from
 * getExcludeAnnotationGsonInstance. readBytes parses the text after the first byte with the same
 * Gson into a temporary instance, then copies sn and button onto this object and returns it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 服务器绑定成功响应
 * 
 * 
 */
public class CMD70_ServerBingSucc extends ServerCommand {

	public final static byte Command = 0x70;

	@Expose
	private int button;
	@Expose
	private String sn;

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public CMD70_ServerBingSucc() {
		CMDByte = Command;
	}

	public CMD70_ServerBingSucc(String sn, int button) {
		CMDByte = Command;

		setSn(sn);
		setButton(button);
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
		// The text starts at index 1, after the command byte, and is decoded in the platform
		// default charset.
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD70_ServerBingSucc data = gson.fromJson(text, CMD70_ServerBingSucc.class);

		setSn(data.getSn());
		// If the JSON lacks button, the temporary instance leaves it at 0 and that 0 is copied
		// here. A missing sn is copied as null.
		setButton(data.getButton());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("sn:");
		builder.append(getSn());
		builder.append(", button:");
		builder.append(getButton());

		return builder.toString();
	}

}
