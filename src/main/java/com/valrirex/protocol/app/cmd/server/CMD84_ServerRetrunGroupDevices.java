/*
 * Carries a group id and its device list as a command byte plus a JSON body. A sending instance is
 * built from RawDevice entries with the two-argument constructor, and writeBytes wraps them in a
 * GroupInfo. A receiving instance calls readBytes, which fills deviceList with CommonDevice
 * entries and sets rawDeviceList to null. So a sender exposes its data through getRawDeviceList,
 * and a decoded instance through getDeviceList.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD84_ServerRetrunGroupDevices extends ServerCommand {

	public static final byte Command = (byte) 0x84;
	private List<CommonDevice> deviceList;
	private String groupId;
	
	/**
	 * Set only by the two-argument constructor; writeBytes serialises this list, while deviceList
	 * is never written.
	 */
	private List<RawDevice> rawDeviceList;
	
	public List<RawDevice> getRawDeviceList() {
		return rawDeviceList;
	}

	public List<CommonDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<CommonDevice> deviceList) {
		this.deviceList = deviceList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD84_ServerRetrunGroupDevices() {
		CMDByte = Command;
	}

	public CMD84_ServerRetrunGroupDevices(String groupId,
			List<RawDevice> deviceList) {
		CMDByte = Command;
		setGroupId(groupId);
		rawDeviceList = deviceList;
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson mGson = ProtocolUtils.getGsonInstance();
		// Only the group id and the raw devices go into the GroupInfo; the other three constructor
		// slots stay null.
		GroupInfo gi = new GroupInfo(groupId, null, null, null);
		gi.setRawDeviceList(rawDeviceList);
		String contentJson = mGson.toJson(gi);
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
		// Byte 0 is kept as the command byte and the rest, from index 1, is decoded as JSON in the
		// platform default charset; an empty array makes data[0] throw
		// ArrayIndexOutOfBoundsException.
		CMDByte = data[0];
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}

		Gson mGson = ProtocolUtils.getGsonInstance();
		GroupInfo gi = mGson.fromJson(contentJson, GroupInfo.class);
		// endTransfer runs on the decoded GroupInfo before its group id and device list are copied
		// out.
		ProtocolUtils.endTransfer(gi);
		setGroupId(gi.getGroupId());
		setDeviceList(gi.getDeviceList());
		// Set to null so a decoded instance holds no raw devices from an earlier construction.
		rawDeviceList = null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("groupId:").append(getGroupId());
		b.append(", deviceList:").append(getDeviceList());
		return b.toString();
	}
}
