/*
 * Encodes and decodes a group-deletion request that carries one groupId. writeBytes emits the
 * command byte with this object serialised as JSON. readBytes takes the first byte as the command
 * and rebuilds the groupId from the JSON that follows it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD77_DelGroup extends ClientCommand {

	public final static byte Command = (byte) 0x77;

	@Expose
	private String groupId;

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD77_DelGroup() {
		super();
		this.CMDByte = Command;
	}

	public CMD77_DelGroup(String groupId) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		String jsonString = gson.toJson (this);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
		{
			LogUtil.log(getClass().getName()
				+ "Generate JSON string is :\n"
				+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] data) {
		if (data == null)
		{
			// Null input yields null instead of this.
			return null;
		}
		// Overwrites CMDByte with whatever leading byte arrived.
		CMDByte = data[0];
		// A one-byte array leaves an empty JSON string here.
		String jsonString = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
		{
			LogUtil.log (getClass().getName()
				+ "Read JSON string is :\n"
				+ jsonString, 0);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		CMD76_ServerAddGroupSucc optionObj = gson.fromJson(jsonString, CMD76_ServerAddGroupSucc.class);

		// Only groupId is taken from the parsed object; any other property in the JSON is dropped.
		setGroupId (optionObj.getGroupId ());

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId());
		return builder.toString();
	}


}
