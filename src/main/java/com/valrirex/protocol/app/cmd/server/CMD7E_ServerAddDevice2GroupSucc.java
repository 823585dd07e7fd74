/*
 * Carries the 0x7E server reply that pairs a group id with one ControlDeviceInfo. The two values
 * travel inside a CMD7D_Object serialized with ProtocolUtils.getGsonInstance, not as fields of
 * this class. writeBytes passes the device through ProtocolUtils.prepareTransfer before wrapping
 * it. readBytes passes the parsed device through ProtocolUtils.endTransfer after storing it, so
 * the two calls bracket the JSON form.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.other.CMD7D_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD7E_ServerAddDevice2GroupSucc extends ServerCommand {

	public static final byte Command = 0x7e;

	private ControlDeviceInfo deviceInfo;

	private String groupId;

	public ControlDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(ControlDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD7E_ServerAddDevice2GroupSucc() {
		this.CMDByte = Command;
	}

	public CMD7E_ServerAddDevice2GroupSucc(String groupId,
			ControlDeviceInfo deviceInfo) {
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setDeviceInfo(deviceInfo);
	}

	/**
	 * Calls prepareTransfer on the device this object holds, before it is wrapped and converted,
	 * so any change that call makes is in place when toJson runs and stays on this command's
	 * deviceInfo afterwards.
	 */
	@Override
	public byte[] writeBytes() throws IOException {
		Gson mGson = ProtocolUtils.getGsonInstance();
		ProtocolUtils.prepareTransfer(getDeviceInfo());
		CMD7D_Object object = new CMD7D_Object(getGroupId(), getDeviceInfo());
		String json_content = mGson.toJson(object);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	/**
	 * Returns null for null input; an empty array throws at bytes[0]. The first byte replaces
	 * CMDByte unchecked, and the rest is decoded with the default charset into a CMD7D_Object
	 * whose groupId and deviceInfo fields are copied here.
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
		CMD7D_Object object = mGson.fromJson(json_content,
				CMD7D_Object.class);
		setGroupId(object.groupId);
		setDeviceInfo(object.deviceInfo);

		// Runs only after deviceInfo is stored, so it acts on the object this command now holds.
		ProtocolUtils.endTransfer(getDeviceInfo());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupId:");
		sBuilder.append(this.getGroupId());
		sBuilder.append(", deviceInfo:");
		sBuilder.append(this.getDeviceInfo());
		return sBuilder.toString();
	}
}
