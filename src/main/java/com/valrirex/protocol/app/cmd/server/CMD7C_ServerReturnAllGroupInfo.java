/*
 * Carries the 0x7C server reply with a list of GroupInfo objects. Unlike the single-field replies,
 * the JSON payload is just the list as a JSON array, not the command object, written with
 * ProtocolUtils.getGsonInstance. readBytes parses that array back with a TypeToken, stores the
 * list and passes every element to ProtocolUtils.endTransfer before returning this.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class CMD7C_ServerReturnAllGroupInfo extends ServerCommand {

	public static final byte Command = 0x7C;

	private List<GroupInfo> groupInfoList;

	public List<GroupInfo> getGroupInfoList() {
		return groupInfoList;
	}

	public void setGroupInfoList(List<GroupInfo> groupInfoList) {
		this.groupInfoList = groupInfoList;
	}

	public CMD7C_ServerReturnAllGroupInfo() {
		this.CMDByte = Command;
	}

	public CMD7C_ServerReturnAllGroupInfo(List<GroupInfo> groupInfo) {
		this.CMDByte = Command;
		setGroupInfoList(groupInfo);
	}

	/**
	 * Gson writes a null list as the text "null" rather than as an empty array.
	 */
	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getGsonInstance();
		String json_content = mGson.toJson(getGroupInfoList());
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	public ServerCommand readBytes(byte[] bytes) throws IOException {
		if (bytes == null)
			return null;
		this.CMDByte = bytes[0];
		String json_content = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getGsonInstance();
		// The anonymous TypeToken subclass keeps the generic element type, which List.class would
		// lose to erasure, so Gson builds GroupInfo elements instead of generic maps.
		Type type = new TypeToken<List<GroupInfo>>() {
		}.getType();
		List<GroupInfo> groupInfoList = (List<GroupInfo>) mGson.fromJson(
				json_content, type);
		setGroupInfoList(groupInfoList);
		// A payload of "null" parses to a null list, and this check then skips endTransfer; an
		// empty array gives an empty list and no calls.
		if (groupInfoList != null) {
			for (GroupInfo groupInfo : groupInfoList) {
				ProtocolUtils.endTransfer(groupInfo);
			}
		}
		return this;
	}

	/**
	 * The list prints through its own toString, which shows each GroupInfo through that element's
	 * toString.
	 */
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupInfoList:");
		sBuilder.append(this.getGroupInfoList());
		return sBuilder.toString();
	}
}
