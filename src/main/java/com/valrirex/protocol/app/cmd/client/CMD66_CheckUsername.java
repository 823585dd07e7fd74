/*
 * Carries a user name so the server can check whether it is free, and converts it to and from
 * bytes. writeBytes turns the object into JSON with the Gson instance ProtocolUtils provides and
 * passes it with the command byte to Utils.getBytes. readBytes splits off the first byte as the
 * command, parses the rest as JSON and copies the name into this object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x66, asks whether a user name is free; the server answers with CMD67, or CMDFF when it is taken.
 */
public class CMD66_CheckUsername extends ClientCommand {

	public static final byte Command = 0x66;

	@Expose private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Leaves username null until readBytes or setUsername fills it.
	 */
	public CMD66_CheckUsername() {
		CMDByte = Command;
	}

	public CMD66_CheckUsername(String username) {
		CMDByte = Command;
		setUsername(username);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The first byte becomes CMDByte with no check against Command. A zero-length array throws
		// an index exception at this read.
		CMDByte = bytes[0];
		// The JSON text is decoded from the second byte to the end with the platform's default
		// charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Only username is taken from the parsed copy; if the key is absent it becomes null here.
		CMD66_CheckUsername data = gson.fromJson(json, CMD66_CheckUsername.class);
		setUsername(data.getUsername());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("username:").append(getUsername());
		return builder.toString();
	}
}
