/*
 * Sends a new user's name, password, phone and e-mail. Unlike the other commands here, it
 * serializes itself: the Gson instance for exposed fields writes this object to JSON, and that
 * JSON follows the command byte in the frame. readBytes parses the body into a temporary
 * CMD0A_Register and copies the four values across.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x0A, registers a new user; the server answers with CMD0B, or CMDFF when the name is taken.
 */
public class CMD0A_Register extends ClientCommand {

	public static final byte Command = 0x0A;

	@Expose private String name;
	@Expose private String pass;
	@Expose private String phone;
	@Expose private String email;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public CMD0A_Register() {
		CMDByte = Command;
	}

	public CMD0A_Register(String name, String pass, String phone, String email) {
		CMDByte = Command;
		setName(name);
		setPass(pass);
		setPhone(phone);
		setEmail(email);
	}

	@Override
	public byte[] writeBytes() {
		// This Gson instance works from the @Expose marks, so the body can be this object itself
		// rather than a separate transfer class.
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
		// The command byte is taken from the frame before the JSON after it is parsed.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// The temporary object's own command byte is not copied, so the byte just read from the
		// frame stays.
		CMD0A_Register data = gson.fromJson(json, CMD0A_Register.class);
		setName(data.getName());
		setPass(data.getPass());
		setPhone(data.getPhone());
		setEmail(data.getEmail());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("name:").append(getName());
		builder.append(", pass:").append(getPass());
		builder.append(", phone:").append(getPhone());
		builder.append(", email:").append(getEmail());
		return builder.toString();
	}
}
