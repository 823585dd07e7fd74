/*
 * Carries command 0x62 followed by JSON holding a user name, an email and a phone. The class
 * serializes itself through the Gson instance from getExcludeAnnotationGsonInstance, and its three
 * @Expose fields are the payload. readBytes parses into a temporary
 * CMD62_ForgetPassWithVerifySetup1 and copies the three values into this instance.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD62_ForgetPassWithVerifySetup1 extends ClientCommand {
	public static final byte Command = 0x62;

	@Expose private String email;
	@Expose private String phone;
	@Expose private String username;
	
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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public CMD62_ForgetPassWithVerifySetup1() {
		super();
		this.CMDByte = CMD62_ForgetPassWithVerifySetup1.Command;
	}
	
	/**
	 * The arguments run username, email, phone, which differs from the field declaration order;
	 * all are strings, so a misordered call still compiles.
	 */
	public CMD62_ForgetPassWithVerifySetup1(String username, String email, String phone) {
		super();
		this.CMDByte = CMD62_ForgetPassWithVerifySetup1.Command;
		this.setUsername(username);
		this.setEmail(email);
		this.setPhone(phone);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		
		String jsonString = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		
		return Utils.getBytes(this.CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		ClientCommand cmd = this;
		if (bytes == null) {
			cmd = null;
		} else {
			this.CMDByte = bytes[0];
			// Decoded with the platform default charset from the byte after the command byte
			// onward; an empty array throws on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
			// A one-byte array gives an empty payload, so Gson returns null and the copy below
			// throws NullPointerException.
			CMD62_ForgetPassWithVerifySetup1 data = gson.fromJson(jsonString, CMD62_ForgetPassWithVerifySetup1.class);
			this.setUsername(data.getUsername());
			this.setEmail(data.getEmail());
			this.setPhone(data.getPhone());
			
		}
		// Returns this instance carrying the parsed values, or null when bytes is null.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:" + this.getUsername());
		sb.append(", email:" + this.getEmail());
		sb.append(", phone:" + this.getPhone());
		return sb.toString();
	}
}
