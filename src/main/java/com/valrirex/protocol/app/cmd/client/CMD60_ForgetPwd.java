/*
 * Carries a forgotten-password request as command byte 0x60 followed by JSON of a ChangePwd whose
 * nested UserInfo holds the user name and email. writeBytes builds that wrapper from the two
 * fields and serializes it with the shared Gson instance. readBytes parses the same shape back and
 * copies the name and email out. It reuses the ChangePwd and UserInfo types of the change-password
 * command but sets only these two values.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.ChangePwd;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

@Deprecated
public class CMD60_ForgetPwd extends ClientCommand{
	public static final byte Command = 0x60;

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
		ChangePwd data = new ChangePwd();
		UserInfo userInfo = new UserInfo();
		userInfo.setName(this.getUsername());
		userInfo.setEmail(this.getEmail());
		// Only the nested user info is set here; valicode and the password are left unset.
		data.setUserInfo(userInfo);
		
		String jsonString = gson.toJson(data);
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
			// The incoming first byte is stored as the command byte without checking it against
			// Command; an empty array throws here.
			this.CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			// An empty payload makes Gson return null, so changePwd is null and the following
			// getUserInfo call throws.
			ChangePwd changePwd = gson.fromJson(jsonString, ChangePwd.class);
			// If the JSON has no userInfo object, userInfo is null and the next line throws.
			UserInfo userInfo = changePwd.getUserInfo();
			this.setUsername(userInfo.getName());
			this.setEmail(userInfo.getEmail());

		}
		// Returns this instance, or null when bytes is null.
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
