/*
 * Asks for the timers of a group by the group's id, and turns the request to and from bytes.
 * writeBytes builds JSON with the Gson instance from ProtocolUtils and passes it with the command
 * byte to Utils.getBytes. readBytes reads the first byte as the command and the rest as JSON, then
 * copies groupId into this object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x8B, asks for the timers of a group; the server answers with CMD8C.
 */
public class CMD8B_QueryGroupTimer extends ClientCommand {

	/**
	 * 0x8B is 139, which is above the byte maximum of 127, so the cast wraps it to -117. A byte
	 * read from the array gives the same signed value, so the two compare equal.
	 */
	public static final byte Command = (byte) 0x8B;

	@Expose private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD8B_QueryGroupTimer() {
		CMDByte = Command;
	}

	/**
	 * Stores the id without checks; a null id stays null.
	 */
	public CMD8B_QueryGroupTimer(String groupId) {
		CMDByte = Command;
		setGroupId(groupId);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The first byte replaces CMDByte without a check against Command. An empty array throws
		// here.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Only groupId is copied from the parsed object, and it becomes null if the key is absent.
		CMD8B_QueryGroupTimer data = gson.fromJson(json, CMD8B_QueryGroupTimer.class);
		setGroupId(data.getGroupId());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(getGroupId());
		return builder.toString();
	}
}
