/*
 * Builds a query for the devices of one group, identified by a single @Expose groupId. writeBytes
 * serialises this object as JSON after the command byte. readBytes reads the first byte as the
 * command, parses the remainder into a temporary instance, and copies its groupId here.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD83_QueryGroupDevices extends ClientCommand 
{

	public final static byte Command = (byte) 0x83;

	@Expose
	private String groupId;

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD83_QueryGroupDevices() {
		super();
		this.CMDByte = Command;
	}

	public CMD83_QueryGroupDevices(String groupId) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		String jsonString = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Generate JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] data) 
	{
		if (data == null) 
		{
			// Null yields null; an empty array throws at data[0].
			return null;
		}
		// CMDByte is replaced by the received byte unchecked.
		CMDByte = data[0];
		// JSON text starts at byte 1 and is decoded with the platform default charset.
		String jsonString = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Read JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		// The temporary instance is discarded once its groupId has been copied.
		CMD83_QueryGroupDevices optionObj = gson.fromJson(
			jsonString, CMD83_QueryGroupDevices.class);

		setGroupId (optionObj.getGroupId ());

		return this;
	}

	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId());
		return builder.toString();
	}

}
