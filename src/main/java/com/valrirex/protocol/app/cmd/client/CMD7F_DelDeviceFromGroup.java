/*
 * Encodes removal of one device from a group as JSON holding two @Expose strings, groupId and
 * devid, behind the command byte. readBytes is the inverse: it treats byte 0 as the command,
 * parses the remainder into a scratch instance of this class, and copies both ids onto this object
 * before returning it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD7F_DelDeviceFromGroup extends ClientCommand {

	public final static byte Command = (byte) 0x7F;

	@Expose
	private String groupId;
	@Expose
	private String devid;

	/**
	 * @return the devid
	 */
	public String getDevid() {
		return devid;
	}
	/**
	 * @param devid the devid to set
	 */
	public void setDevid(String devid) {
		this.devid = devid;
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

	public CMD7F_DelDeviceFromGroup() 
	{
		super();
		this.CMDByte = Command;
	}

	/**
	 * Group id comes first and device id second; both are Strings, so swapped arguments are not
	 * caught.
	 */
	public CMD7F_DelDeviceFromGroup(String groupId, String devid)
	{
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setDevid(devid);
	}

	@Override
	public byte[] writeBytes()
	{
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
	public ClientCommand readBytes(byte[] data) 
	{
		if (data == null)
		{
			// Null input returns null rather than this.
			return null;
		}
		// The received byte overwrites CMDByte without validation.
		CMDByte = data[0];
		// The payload is bytes 1 onward; a one-byte array gives an empty string.
		String jsonString = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
		{
			LogUtil.log (getClass().getName()
				+ "Read JSON string is :\n"
				+ jsonString, 0);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance ();
		// The scratch instance exists only to carry the parsed ids into this object's setters.
		CMD7F_DelDeviceFromGroup optionObj = gson.fromJson(jsonString, CMD7F_DelDeviceFromGroup.class);

		setGroupId (optionObj.getGroupId ());
		setDevid (optionObj.getDevid ());

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId());
		// With groupId "g1" and devid "d9" the output is "groupId:g1, devid:d9".
		builder.append(", devid:" + getDevid ());
		return builder.toString();
	}

}
