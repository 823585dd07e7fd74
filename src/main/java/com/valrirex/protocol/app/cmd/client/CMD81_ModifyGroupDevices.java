/*
 * Carries a groupId together with a list of ControlDeviceInfo entries. The values are serialised
 * through a CMD81_Object wrapper with the plain Gson instance. writeBytes first runs every entry
 * through ProtocolUtils.prepareTransfer and then emits the command byte with the wrapper's JSON.
 * readBytes parses the bytes after the first one into that wrapper and restores both the id and
 * the list.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.other.CMD81_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD81_ModifyGroupDevices extends ClientCommand 
{

	public final static byte Command = (byte) 0x81;
	
	private String groupId;
	/**
	 * May be null; writeBytes then skips preparation and hands null to the wrapper.
	 */
	private List<ControlDeviceInfo> deviceList;
	
	/**
	 * @return the deviceList
	 */
	public List<ControlDeviceInfo> getDeviceList() {
		return deviceList;
	}
	/**
	 * @param deviceList the deviceList to set
	 */
	public void setDeviceList(List<ControlDeviceInfo> deviceList) {
		this.deviceList = deviceList;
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

	public CMD81_ModifyGroupDevices() {
		super();
		this.CMDByte = Command;
	}
	public CMD81_ModifyGroupDevices(String groupId, List<ControlDeviceInfo> deviceList) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setDeviceList (deviceList);
	}

	@Override
	public byte[] writeBytes() throws IOException 
	{
		Gson gson = ProtocolUtils.getGsonInstance ();
		// The guard lets a request go out with no list; an empty list runs the loop zero times and
		// is still serialised.
		if (getDeviceList() != null) 
		{
			for (ControlDeviceInfo info : getDeviceList ()) 
			{
				// Each entry is prepared before toJson, so the JSON reflects whatever
				// prepareTransfer sets on it.
				ProtocolUtils.prepareTransfer(info);
			}
		}
		// Reads the fields directly, which gives the same values as the getters.
		String jsonString = gson.toJson(new CMD81_Object (groupId, deviceList));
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
			return null;
		}
		CMDByte = data[0];
		String jsonString = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Read JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getGsonInstance ();
		CMD81_Object optionObj = gson.fromJson(
			jsonString, CMD81_Object.class);

		setGroupId (optionObj.groupId);
		// The list is stored as Gson built it, replacing any list held before.
		setDeviceList (optionObj.deviceList);
		
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId ());
		// The list prints through List.toString, so with two entries it looks like "[a, b]", using
		// each entry's own toString.
		builder.append(", deviceList:" + getDeviceList ());
		return builder.toString();
	}
	
	
}
