package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.ChangePwd;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * Client command that changes a password; the JSON reuses the ChangePwd/UserInfo shape.
 */
public class CMD58_ChangePwd extends ClientCommand {
	public static final byte Command = 88;/*88*/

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
		UserInfo temp = new UserInfo();
		temp.setName(this.getUsername());
		// The new password goes in UserInfo.pass and the old one in valicode, so the receiving
		// side must read them from those fields.
		temp.setPass(this.getNewPassword());
		data.setUserInfo(temp);
		data.setValicode(this.getOldPassword());

		String temp1 = gson.toJson(data);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			// the JSON carries both passwords, so its content is not logged
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + "[hidden]", LogUtil.LOG_LEVEL_INFO);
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
				// the JSON carries both passwords, so its content is not logged
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + "[hidden]", LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			ChangePwd temp1 = gson.fromJson(temp, ChangePwd.class);
			// UserInfo is not null-checked, so JSON without it throws NullPointerException on the
			// next line.
			UserInfo temp2 = temp1.getUserInfo();
			this.setUsername(temp2.getName());
			this.setNewPassword(temp2.getPass());
			this.setOldPassword(temp1.getValicode());

		}
		return cmd;
	}

	/**
	 * This output includes both passwords in plain text, unlike the hidden JSON logs above.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:" + this.getUsername());
		sb.append(", newPassword:" + this.getNewPassword());
		sb.append(", oldPassword:" + this.getOldPassword());
		return sb.toString();
	}
}
