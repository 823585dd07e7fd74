/*
 * Builds a request to add one device to a group. Its two fields have no @Expose marks and are
 * serialised through a CMD7D_Object wrapper using the plain Gson instance, so the JSON shape comes
 * from that wrapper. writeBytes first passes the device info to ProtocolUtils.prepareTransfer,
 * then emits the command byte with the wrapper's JSON. readBytes reverses this and copies the
 * wrapper's groupId and deviceInfo onto this instance.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.other.CMD7D_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD7D_AddDevice2Group extends ClientCommand 
{

	public final static byte Command = (byte) 0x7D;

	private String groupId;
	private ControlDeviceInfo deviceInfo;

	/**
	 * @return the deviceInfo
	 */
	public ControlDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * @param deviceInfo
	 *            the deviceInfo to set
	 */
	public void setDeviceInfo(ControlDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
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

	public CMD7D_AddDevice2Group() {
		super();
		this.CMDByte = Command;
	}

	public CMD7D_AddDevice2Group(
		String groupId, ControlDeviceInfo deviceInfo) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setDeviceInfo (deviceInfo);
	}

	/**
	 * For when only a device id is known: a RawDevice holding just that id is wrapped in a
	 * ControlDeviceInfo whose second argument is null.
	 */
	public CMD7D_AddDevice2Group(
		String groupId, String devid) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		RawDevice device = new RawDevice ();
		device.setId (devid);
		this.setDeviceInfo (new ControlDeviceInfo (device, null));
	}

	@Override
	public byte[] writeBytes() throws IOException 
	{
		Gson gson = ProtocolUtils.getGsonInstance ();
		// prepareTransfer runs before toJson, so anything it changes on the device info is what
		// gets serialised; an IOException from these calls reaches the caller.
		ProtocolUtils.prepareTransfer(getDeviceInfo());
		String jsonString = gson.toJson(
			new CMD7D_Object (getGroupId(), getDeviceInfo()));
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
		// Null input returns null; an empty array fails at data[0].
		if (data == null) 
		{
			return null;
		}
		// CMDByte takes whatever command byte arrived.
		CMDByte = data[0];
		String jsonString = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Read JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getGsonInstance ();
		// The wrapper's fields are read directly rather than through getters.
		CMD7D_Object optionObj = gson.fromJson(jsonString, CMD7D_Object.class);

		setGroupId (optionObj.groupId);
		setDeviceInfo (optionObj.deviceInfo);
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId ());
		// deviceInfo is shown through ControlDeviceInfo's own toString, or "null" when unset.
		builder.append(", deviceInfo:" + getDeviceInfo ());
		return builder.toString();
	}

}
