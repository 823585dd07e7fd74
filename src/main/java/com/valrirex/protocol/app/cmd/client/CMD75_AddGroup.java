/*
 * Encodes and decodes a group-creation request whose only payload is a group name. writeBytes
 * turns this object into JSON with the protocol's annotation-aware Gson instance and passes the
 * command byte and that text to Utils.getBytes. readBytes goes the other way: it treats the first
 * byte as the command, decodes the rest as JSON into a temporary instance, and copies the group
 * name onto this one.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD75_AddGroup extends ClientCommand {

	public final static byte Command = (byte) 0x75;

	@Expose
	private String groupName;

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName
	 *            the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public CMD75_AddGroup() {
		super();
		this.CMDByte = Command;
	}

	public CMD75_AddGroup(String groupname) {
		super();
		this.CMDByte = Command;
		this.setGroupName(groupname);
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
		// A null array returns null rather than this, so callers must check the result; an empty
		// array throws ArrayIndexOutOfBoundsException at data[0].
		if (data == null)
		{
			return null;
		}
		// The incoming byte replaces CMDByte without being compared to Command.
		CMDByte = data[0];
		// Bytes 1 to the end are the JSON text, decoded with the platform default charset.
		String jsonString = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
		{
			LogUtil.log (getClass().getName()
				+ "Read JSON string is :\n"
				+ jsonString, 0);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		// Parsing into a temporary instance and then copying the name keeps this object's
		// identity, so the method can return this.
		CMD75_AddGroup optionObj = gson.fromJson(jsonString, CMD75_AddGroup.class);

		setGroupName (optionObj.getGroupName ());

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupName:" + getGroupName());
		return builder.toString();
	}


}
