/*
 * Carries a change-password request as command byte 0x58 followed by JSON of a ChangePwd object.
 * writeBytes maps the three flat fields onto that object: the user name and new password go into a
 * nested UserInfo, and the old password goes into the valicode field. readBytes reverses the same
 * mapping. If the layout changes, both methods must change together. Both methods use the shared
 * Gson instance.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.ChangePwd;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD58_ChangePwd extends ClientCommand {
	public static final byte Command = 0x58;

	private String oldPassword;
	private String newPassword;
	private String username;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public CMD58_ChangePwd() {
		super();
		this.CMDByte = CMD58_ChangePwd.Command;
	}

	/**
	 * The arguments are username, new password and old password; all are strings, so a swapped
	 * call compiles and sends the wrong values.
	 */
	public CMD58_ChangePwd(String username, String newPassword, String oldPassword) {
		super();
		this.CMDByte = CMD58_ChangePwd.Command;
		this.setUsername(username);
		this.setNewPassword(newPassword);
		this.setOldPassword(oldPassword);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		ChangePwd data = new ChangePwd();
		UserInfo userInfo = new UserInfo();
		userInfo.setName(this.getUsername());
		userInfo.setPass(this.getNewPassword());
		data.setUserInfo(userInfo);
		// The old password travels in valicode, not in UserInfo, and readBytes reads it back from
		// the same place.
		data.setValicode(this.getOldPassword());

		String jsonString = gson.toJson(data);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			// the JSON carries both passwords, so its content is not logged
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + "[hidden]", LogUtil.LOG_LEVEL_INFO);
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
			// The JSON is the bytes after the command byte, in the platform default charset; an
			// empty array fails on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				// the JSON carries both passwords, so its content is not logged
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + "[hidden]", LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			ChangePwd changePwd = gson.fromJson(jsonString, ChangePwd.class);
			// A payload without a userInfo object leaves this null, and the next line throws
			// NullPointerException. An empty payload makes changePwd itself null and fails one
			// line earlier.
			UserInfo userInfo = changePwd.getUserInfo();
			this.setUsername(userInfo.getName());
			this.setNewPassword(userInfo.getPass());
			this.setOldPassword(changePwd.getValicode());

		}
		// Returns this instance with all three fields replaced, or null when bytes is null.
		return cmd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:" + this.getUsername());
		sb.append(", newPassword:" + this.getNewPassword());
		sb.append(", oldPassword:" + this.getOldPassword());
		return sb.toString();
	}
}
