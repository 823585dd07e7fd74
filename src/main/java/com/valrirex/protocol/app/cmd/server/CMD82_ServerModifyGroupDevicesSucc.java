/*
 * Carries the 0x82 server reply that pairs a group id with a list of ControlDeviceInfo. Both
 * values travel inside a CMD81_Object serialized with ProtocolUtils.getGsonInstance. writeBytes
 * passes each device to ProtocolUtils.prepareTransfer before building the JSON. readBytes passes
 * each parsed device to ProtocolUtils.endTransfer after storing the list; a null list skips both
 * loops.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.other.CMD81_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD82_ServerModifyGroupDevicesSucc extends ServerCommand {

	/**
	 * 0x82 is 130, outside the byte range, so the cast is needed; the stored value is -126.
	 */
	public static final byte Command = (byte) 0x82;

	private List<ControlDeviceInfo> deviceList;

	private String groupId;

	public List<ControlDeviceInfo> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<ControlDeviceInfo> deviceList) {
		this.deviceList = deviceList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD82_ServerModifyGroupDevicesSucc() {
		this.CMDByte = Command;
	}

	public CMD82_ServerModifyGroupDevicesSucc(String groupId,
			List<ControlDeviceInfo> deviceList) {
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setDeviceList(deviceList);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson mGson = ProtocolUtils.getGsonInstance();
		// Each device goes through prepareTransfer before toJson, so any change that call makes
		// appears in the JSON and stays on the objects in this command's list. An empty list makes
		// no calls.
		if (getDeviceList() != null) {
			for (ControlDeviceInfo controlDeviceInfo : getDeviceList()) {
				ProtocolUtils.prepareTransfer(controlDeviceInfo);
			}
		}
		// Reads the fields directly, which gives the same values as the getters.
		String json_content = mGson.toJson(new CMD81_Object(groupId,
				deviceList));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	/**
	 * Returns null for null input and throws at bytes[0] for an empty array. CMDByte takes the
	 * first byte unchecked. The rest is decoded with the default charset into a CMD81_Object whose
	 * groupId and deviceList fields are copied here.
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		if (bytes == null)
			return null;
		this.CMDByte = bytes[0];
		String json_content = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getGsonInstance();
		CMD81_Object object = mGson.fromJson(json_content, CMD81_Object.class);
		setGroupId(object.groupId);
		setDeviceList(object.deviceList);

		// Runs after the list is stored, so endTransfer acts on the same device objects the getter
		// returns.
		if (getDeviceList() != null) {
			for (ControlDeviceInfo controlDeviceInfo : getDeviceList()) {
				ProtocolUtils.endTransfer(controlDeviceInfo);
			}
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupId:");
		sBuilder.append(this.getGroupId());
		sBuilder.append(", deviceList:");
		sBuilder.append(this.getDeviceList());
		return sBuilder.toString();
	}
}
