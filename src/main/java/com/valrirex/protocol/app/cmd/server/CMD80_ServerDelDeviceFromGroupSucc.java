/*
 * Carries the 0x80 server reply that names a device by devid and a group by groupId. writeBytes
 * serializes this object with the ProtocolUtils Gson and passes it with CMDByte to Utils.getBytes.
 * readBytes reads the command byte at index 0, parses the remaining JSON as the client class
 * CMD7F_DelDeviceFromGroup and copies its group id and devid onto this object. A main method runs
 * a write-then-read round trip.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.cmd.client.CMD7F_DelDeviceFromGroup;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD80_ServerDelDeviceFromGroupSucc extends ServerCommand {
	/**
	 * 0x80 is 128, above the byte range, so the cast is needed; the stored value is -128.
	 */
	public static final byte Command = (byte) 0x80;
	@Expose
	private String devid;
	@Expose
	private String groupId;
	
	
	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD80_ServerDelDeviceFromGroupSucc() {
		this.CMDByte = Command;
	}

	public CMD80_ServerDelDeviceFromGroupSucc(String groupId, String devid) {
		this.CMDByte = Command;
		setGroupId(groupId);
		setDevid(devid);
	}

	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json_content = mGson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	/**
	 * Returns null for null input; an empty array throws at bytes[0]. CMDByte takes the first byte
	 * without a check against 0x80, and keys missing from the JSON leave the matching field null.
	 */
	public ServerCommand readBytes(byte[] bytes) {
		if (bytes == null)
			return null;
		this.CMDByte = bytes[0];
		String json_content = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// the payload has the same fields as the client's delete request
		CMD7F_DelDeviceFromGroup instance = mGson.fromJson(json_content, CMD7F_DelDeviceFromGroup.class);
		setGroupId(instance.getGroupId());
		setDevid(instance.getDevid());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("groupId:");
		sBuilder.append(this.getGroupId());
		sBuilder.append(", devid:");
		sBuilder.append(this.getDevid());
		return sBuilder.toString();
	}
	
	/**
	 * Builds a reply with group id "115" and devid "00112233445566" (the constructor takes the
	 * group id first). It writes the reply to bytes, reads them into a fresh instance and prints
	 * that to standard error so the two fields can be compared with the inputs.
	 */
	public static void main(String[] args) {
		CMD80_ServerDelDeviceFromGroupSucc sent = new CMD80_ServerDelDeviceFromGroupSucc("115", "00112233445566");
		byte[] bytes = sent.writeBytes();
		// The cast is needed because readBytes is declared to return ServerCommand, although it
		// returns the instance it was called on.
		CMD80_ServerDelDeviceFromGroupSucc instance = (CMD80_ServerDelDeviceFromGroupSucc) new CMD80_ServerDelDeviceFromGroupSucc().readBytes(bytes);
		System.err.println(instance);
	}
}
