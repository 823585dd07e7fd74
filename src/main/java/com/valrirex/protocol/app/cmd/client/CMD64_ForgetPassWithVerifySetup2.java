/*
 * Carries the second step of password recovery: the user name, the code the user received and the
 * new password, all in one JSON message. writeBytes serialises the object with the Gson instance
 * from ProtocolUtils and passes it with the command byte to Utils.getBytes. readBytes reads the
 * first byte as the command and the rest as JSON, and then copies all three values into this
 * object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x64, second step of password recovery: the code the user was sent (see CMD63) and the new password; the server answers with CMD65.
 */
public class CMD64_ForgetPassWithVerifySetup2 extends ClientCommand {

	public static final byte Command = 0x64;

	@Expose private String username;
	@Expose private String code;
	@Expose private String pass;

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

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public CMD64_ForgetPassWithVerifySetup2() {
		CMDByte = Command;
	}

	/**
	 * Each setter only stores its value, so the order of the three calls has no effect.
	 */
	public CMD64_ForgetPassWithVerifySetup2(String username, String code, String pass) {
		CMDByte = Command;
		setUsername(username);
		setCode(code);
		setPass(pass);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		// The JSON is built once before this check, and the same string is logged and turned into
		// the returned bytes.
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
		// This keeps the incoming command byte as it is, with no check against Command. An empty
		// array throws here, and only null returns null.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// The parsed copy is used only as a source: each of username, code and pass is copied
		// over, and a key missing from the JSON sets that field to null.
		CMD64_ForgetPassWithVerifySetup2 data = gson.fromJson(json, CMD64_ForgetPassWithVerifySetup2.class);
		setUsername(data.getUsername());
		setCode(data.getCode());
		setPass(data.getPass());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints the fields in declaration order, separated by ", ".
		builder.append("username:").append(getUsername());
		builder.append(", code:").append(getCode());
		builder.append(", pass:").append(getPass());
		return builder.toString();
	}
}
