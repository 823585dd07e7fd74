/*
 * Carries a user's UserInfo from server to client as one command byte followed by that UserInfo
 * serialized directly as JSON, with no wrapper object. writeBytes serializes getUserInfo with the
 * ProtocolUtils Gson instance, and readBytes parses the remaining bytes into a new UserInfo
 * through setUserInfo.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD17_ServerQueryUserResult extends ServerCommand {
	
	public static final byte Command = (byte) 0x17;
	
	/**
	 * The user info in server
	 */
	private UserInfo userInfo;
	public CMD17_ServerQueryUserResult() {
		super();
		CMDByte = Command;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 
	 * @param userInfo the userInfo to set
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public CMD17_ServerQueryUserResult(UserInfo userInfo) {
		super();
		CMDByte = Command;
		setUserInfo(userInfo);
	}
	

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) {
		ServerCommand result = this;
		if (bytes == null) {
			result = null;
		}else{
			CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			// An empty JSON payload makes Gson return null, which clears userInfo.
			setUserInfo(gson.fromJson(jsonString, UserInfo.class));
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// A null userInfo is written as Gson's null form, which readBytes turns back into null.
		String json = gson.toJson(getUserInfo());
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}
	
	@Override
	public String toString() {
		// No separator follows the label, so the text runs straight from userInfo into the
		// UserInfo's own toString.
		return "userInfo" + getUserInfo();
	}

}
