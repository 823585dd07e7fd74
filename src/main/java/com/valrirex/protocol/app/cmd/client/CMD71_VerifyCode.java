/*
 * Sends a user name and the verification code that user was given, and converts the request to and
 * from bytes. writeBytes serialises the object with the Gson instance from ProtocolUtils and
 * passes it with the command byte to Utils.getBytes. readBytes expects one command byte then JSON
 * text, and copies both values into the same object that it returns.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x71, sends the verification code the user was given; the server answers with CMD72.
 */
public class CMD71_VerifyCode extends ClientCommand {

	public static final byte Command = 0x71;

	@Expose private String username;
	@Expose private String code;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CMD71_VerifyCode() {
		CMDByte = Command;
	}

	/**
	 * Stores both strings without checks; the code's format is not checked here.
	 */
	public CMD71_VerifyCode(String username, String code) {
		CMDByte = Command;
		setUsername(username);
		setCode(code);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// The JSON is built once and used for both the log line and the returned bytes.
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
		// The command byte is read from the input and not compared with Command. An empty array
		// throws here, while null returns null.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Gson fills a separate instance, and username and code are copied from it. A key missing
		// from the JSON sets that field to null.
		CMD71_VerifyCode data = gson.fromJson(json, CMD71_VerifyCode.class);
		setUsername(data.getUsername());
		setCode(data.getCode());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("username:").append(getUsername());
		// Prints as "username:<name>, code:<code>".
		builder.append(", code:").append(getCode());
		return builder.toString();
	}
}
