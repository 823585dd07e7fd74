/*
 * Reply after a group device control. It is sent as a group id plus a RawDevice list and read back
 * as CommonDevice entries. writeBytes wraps groupId and rawDeviceList in a CMD8E_Object. readBytes
 * parses one, converts each RawDevice with ProtocolUtils.convert2CommonDevice and stores the
 * results in ctrlinfoList. Only the two-argument constructor sets rawDeviceList, and readBytes
 * does not touch it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.CMD8E_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CMD8E_ServerControlGroupDeviceSucc extends ServerCommand{
	
	public static final byte Command = (byte)0x8E;
	private List<CommonDevice> ctrlinfoList;
	private String groupId;
	private List<RawDevice> rawDeviceList;
	public List<RawDevice> getRawDeviceList() {
		return rawDeviceList;
	}

	public List<CommonDevice> getCtrlinfoList() {
		return ctrlinfoList;
	}

	public void setCtrlinfoList(List<CommonDevice> ctrlinfoList) {
		this.ctrlinfoList = ctrlinfoList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public CMD8E_ServerControlGroupDeviceSucc()
	{
		CMDByte= Command;
	}
	
	/**
	 * The list parameter goes to rawDeviceList, not ctrlinfoList, so getCtrlinfoList returns null
	 * on a sending instance until setCtrlinfoList is called.
	 */
	public CMD8E_ServerControlGroupDeviceSucc(String groupId, List<RawDevice> ctrlinfoList)
	{
		CMDByte = Command;
		setGroupId(groupId);
		rawDeviceList = ctrlinfoList;
	}

	@Override
	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getGsonInstance();
		CMD8E_Object obj = new CMD8E_Object(groupId, rawDeviceList);
		String contentJson = mGson.toJson(obj);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, contentJson);
	}

	@Override
	public ServerCommand readBytes(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}
		CMDByte = data[0];
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getGsonInstance();
		CMD8E_Object order = mGson.fromJson(contentJson,
				CMD8E_Object.class);

		setGroupId(order.groupId);
		// When the JSON has no device list, ctrlinfoList is left as it was; it is not set to null
		// or to an empty list.
		if (order.rawDeviceList != null)
		{
			List<CommonDevice> ctrlinfoList = new ArrayList<>();
			for (RawDevice rd : order.rawDeviceList)
			{
				// A device that fails to convert is logged with its id and dropped, and the rest
				// are kept. For example, three raw devices where the second throws give a
				// ctrlinfoList of two, in their original order.
				try
				{
					CommonDevice cdi = ProtocolUtils.convert2CommonDevice(rd);
					ctrlinfoList.add(cdi);
				}
				catch (Exception e)
				{
					LogUtil.log("Parse device:" + rd.getId()+ " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
				}
			}
			setCtrlinfoList(ctrlinfoList);
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("groupId:").append(getGroupId());
		b.append(", ctrlinfoList:").append(getCtrlinfoList());
		return b.toString();
	}

	

}
