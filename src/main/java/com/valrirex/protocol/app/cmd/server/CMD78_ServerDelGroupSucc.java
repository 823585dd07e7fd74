/*
 * Carries the 0x78 server reply that names one group by its id. writeBytes serializes this object
 * with the ProtocolUtils Gson and hands the JSON and CMDByte to Utils.getBytes. readBytes reverses
 * this, reading the command byte at index 0 and the JSON after it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD78_ServerDelGroupSucc extends ServerCommand {
	public static final byte Command = 0x78;
	@Expose
	private String groupId;
	
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD78_ServerDelGroupSucc() {
		this.CMDByte = Command;
	}

	public CMD78_ServerDelGroupSucc(String groupId) {
		this.CMDByte = Command;
		setGroupId(groupId);
	}

	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json_content = mGson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	/**
	 * Returns null for null input; an empty array throws at bytes[0]. CMDByte takes the first byte
	 * unchecked. The parsed copy only supplies groupId, so a JSON without that key leaves groupId
	 * null on this object.
	 */
	public ServerCommand readBytes(byte[] bytes) {
		if (bytes == null)
			return null;
		this.CMDByte = bytes[0];
		String json_content = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD78_ServerDelGroupSucc instance = mGson.fromJson(json_content, CMD78_ServerDelGroupSucc.class);
		setGroupId(instance.getGroupId());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupId:");
		sBuilder.append(this.getGroupId());
		return sBuilder.toString();
	}
}
