package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * First step of password recovery: it sends the username along with an email and a phone number.
 */
public class CMD62_ForgetPassWithVerifySetup1 extends ClientCommand {
	public static final byte Command = 98;/*98*/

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
	 * The argument order is username, email, phone, not the field order of email, phone, username.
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
		
		String temp = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + temp, LogUtil.LOG_LEVEL_INFO);
		}
		
		return Utils.getBytes(this.CMDByte, temp);
	}

	@Override
	public ClientCommand readBytes(byte[] context) {
		ClientCommand cmd = this;
		if (context == null) {
			cmd = null;
		} else {
			this.CMDByte = context[0];
			String temp = new String(context, 1, context.length - 1);
			
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + temp, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
			// A scratch instance is parsed and its fields copied so that this object keeps the
			// command byte it read.
			CMD62_ForgetPassWithVerifySetup1 data = gson.fromJson(temp, CMD62_ForgetPassWithVerifySetup1.class);
			this.setUsername(data.getUsername());
			this.setEmail(data.getEmail());
			this.setPhone(data.getPhone());
			
		}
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
