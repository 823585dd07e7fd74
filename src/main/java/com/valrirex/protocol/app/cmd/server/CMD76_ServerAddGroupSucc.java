/*
 * Carries the 0x76 server reply holding a group's id and name. writeBytes serializes the object to
 * JSON with the ProtocolUtils Gson and passes the JSON and CMDByte to Utils.getBytes. readBytes
 * reads the command byte at index 0 and the JSON after it, parses it into a fresh instance, copies
 * both fields onto this one and returns this.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD76_ServerAddGroupSucc extends ServerCommand {
	public static final byte Command = 0x76;
	@Expose
	private String groupId;
	@Expose
	private String groupName;
	
	
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD76_ServerAddGroupSucc() {
		this.CMDByte = Command;
	}

	public CMD76_ServerAddGroupSucc(String groupId, String groupName) {
		this.CMDByte = Command;
		setGroupId(groupId);
		setGroupName(groupName);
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
	 * Returns null for null input; an empty array throws at bytes[0]. The first byte replaces
	 * CMDByte without a check against 0x76, and the rest is decoded with the platform default
	 * charset. A field left out of the JSON ends up null here.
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
		CMD76_ServerAddGroupSucc instance = mGson.fromJson(json_content, CMD76_ServerAddGroupSucc.class);
		setGroupId(instance.getGroupId());
		setGroupName(instance.getGroupName());
		return this;
	}

	/**
	 * Produces "groupId:<id>, groupName:<name>", with "null" for an unset field.
	 */
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupId:");
		sBuilder.append(this.getGroupId());
		sBuilder.append(", groupName:");
		sBuilder.append(this.getGroupName());
		return sBuilder.toString();
	}
}
