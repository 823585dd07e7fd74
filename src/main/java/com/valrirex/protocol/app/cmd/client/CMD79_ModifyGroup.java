/*
 * Carries a group edit made of a groupId and a new groupName, both marked @Expose. writeBytes
 * serialises this object to JSON behind the command byte. readBytes strips the first byte, parses
 * the rest, and copies both values onto this instance, so a decoded object holds the same two
 * fields that were written.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD79_ModifyGroup extends ClientCommand 
{

	public final static byte Command = (byte) 0x79;
	
	
	@Expose
	private String groupName;
	@Expose
	private String groupId;
	
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD79_ModifyGroup() {
		super();
		this.CMDByte = Command;
	}
	/**
	 * Arguments come in id-then-name order, the reverse of the field declarations; both are
	 * Strings, so swapping them still compiles.
	 */
	public CMD79_ModifyGroup(String groupId, String groupName) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setGroupName (groupName);
	}
	@Override
	public byte[] writeBytes() 
	{
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		String jsonString = gson.toJson(this);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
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
			return null;
		}
		// The leading byte replaces CMDByte as read, with no check against Command.
		CMDByte = data[0];
		// Everything after byte 0 is the JSON payload, decoded with the platform default charset.
		String jsonString = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
			    + "Read JSON string is :\n"
			    + jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		
        Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		// Both the id and the name are read back from this parsed object before being set on this
		// instance.
		CMD76_ServerAddGroupSucc optionObj = gson.fromJson(
			jsonString, CMD76_ServerAddGroupSucc.class);
		
		setGroupId (optionObj.getGroupId ());
		setGroupName (optionObj.getGroupName ());
		
		return this;
	}
	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		// With groupId "7" and groupName "Kitchen" the result is "groupId:7, groupName:Kitchen".
		builder.append("groupId:" + getGroupId ());
		builder.append(", groupName:" + getGroupName ());
		return builder.toString();
	}
	
	
}
