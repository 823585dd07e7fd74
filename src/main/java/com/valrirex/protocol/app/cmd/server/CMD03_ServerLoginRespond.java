/*
 * Carries the outcome of a login, a success flag plus the user's UserInfo, as one command byte
 * followed by JSON. Both values travel together inside a UserInfoOperationResult. writeBytes
 * builds it from the getters, and readBytes unpacks it back through the setters, with the
 * ProtocolUtils Gson instance on both sides.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.UserInfoOperationResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD03_ServerLoginRespond extends ServerCommand {
	
	public static final byte Command = (byte) 0x03;
	
	public CMD03_ServerLoginRespond() {
		super();
		CMDByte = Command;
	}
	
	public CMD03_ServerLoginRespond(boolean result, UserInfo info) {
		super();
		CMDByte = Command;
		setResult(result);
		setInfo(info);
	}

	/**
	 * User info for this login
	 */
	private UserInfo info;
	
	
	public UserInfo getInfo() {
		return info;
	}

	/**
	 * 
	 * @param info the userinfo to set
	 */
	public void setInfo(UserInfo info) {
		this.info = info;
	}

	/**
	 * result for the login<br>
	 * if true,means login is succeed<br>
	 * else means fail
	 */
	private boolean result;
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) {
		// Returns this after filling result and info from the frame, or null when bytes is null.
		// The local variable result here is the returned command, not the login flag.
		ServerCommand result = this;
		if (bytes == null) {
			result = null;
		}else{
			// CMDByte is overwritten with whatever first byte arrives and is not checked against
			// Command.
			CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			UserInfoOperationResult temp = gson.fromJson(jsonString, UserInfoOperationResult.class);
			setInfo(temp.info);
			setResult(temp.result);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// Wrapping the flag and the info in one object lets readBytes restore both from a single
		// fromJson call.
		String json = gson.toJson(new UserInfoOperationResult(isResult(), getInfo()));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", info:").append(getInfo());
		return builder.toString();
	}


}
