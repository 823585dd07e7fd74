package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.ChangePwd;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * Deprecated password-recovery command sending the username and email in the ChangePwd/UserInfo
 * shape.
 */
@Deprecated
public class CMD60_ForgetPwd extends ClientCommand{
	public static final byte Command = 96;/*96*/

	private String email;
	private String username;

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

	public CMD60_ForgetPwd() {
		super();
		this.CMDByte = CMD60_ForgetPwd.Command;
	}
	
	public CMD60_ForgetPwd(String username, String email) {
		super();
		this.CMDByte = CMD60_ForgetPwd.Command;
		this.setUsername(username);
		this.setEmail(email);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// Only name and email are set, so the UserInfo password and ChangePwd valicode stay null
		// and, under Gson's default null handling, are left out of the JSON.
		ChangePwd data = new ChangePwd();
		UserInfo temp = new UserInfo();
		temp.setName(this.getUsername());
		temp.setEmail(this.getEmail());
		data.setUserInfo(temp);
		
		String temp1 = gson.toJson(data);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + temp1, LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(this.CMDByte, temp1);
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
			Gson gson = ProtocolUtils.getGsonInstance();
			ChangePwd temp1 = gson.fromJson(temp, ChangePwd.class);
			// If the JSON has no userInfo object, temp2 is null and the next line throws.
			UserInfo temp2 = temp1.getUserInfo();
			this.setUsername(temp2.getName());
			this.setEmail(temp2.getEmail());

		}
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:" + this.getUsername());
		sb.append(", email:" + this.getEmail());
		return sb.toString();
	}
}
