/*
 * Carries a login key from server to client as a frame whose first byte is the command byte and
 * whose remaining bytes hold the key, wrapped in a LoginKey and serialized as JSON. writeBytes
 * wraps the current key with the Gson instance from ProtocolUtils and passes the byte and the JSON
 * text to Utils.getBytes. readBytes reverses this with the same instance, so both sides depend on
 * the same Gson setup.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.LoginKey;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD01_ServerLoginPermit extends ServerCommand {
	
	public static final byte Command = (byte) 0x01;
	
	public CMD01_ServerLoginPermit() {
		super();
		CMDByte = Command;
	}
	
	public CMD01_ServerLoginPermit(String key){
		super();
		CMDByte = Command;
		setKey(key);
	}

	/**
	 * The server log in key
	 */
	private String key;
	
	
	public String getKey() {
		return key;
	}

	/**
	 * 
	 * @param key the pass key to pass the authentication
	 */
	public void setKey(String key) {
		this.key = key;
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
			// Skips the leading command byte: for a 20-byte frame the JSON text comes from bytes 1
			// to 19, decoded with the platform default charset.
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			LoginKey lk = gson.fromJson(jsonString, LoginKey.class);
			setKey(lk.key);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() {
		LoginKey lk = new LoginKey(getKey());
		Gson gson = ProtocolUtils.getGsonInstance();
		String json = gson.toJson(lk);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("key:").append(getKey());
		return builder.toString();
	}


}
