/*
 * Asks for the weather of the city set for a device, given the device's mac, and converts the
 * request to and from bytes. writeBytes serialises the object with the Gson instance from
 * ProtocolUtils and passes it with the command byte to Utils.getBytes. readBytes takes the first
 * byte as the command, parses the rest as JSON and copies mac into this object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x9B, asks for the weather of the city set for a device (see CMD99); the server answers with CMD9C.
 */
public class CMD9B_QueryCityEnv extends ClientCommand {

	/**
	 * 0x9B is 155, which is out of the byte range, so the cast stores -101. The command byte read
	 * back from an array has the same value.
	 */
	public static final byte Command = (byte) 0x9B;

	@Expose private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public CMD9B_QueryCityEnv() {
		CMDByte = Command;
	}

	/**
	 * Stores the mac as given, with no format check.
	 */
	public CMD9B_QueryCityEnv(String mac) {
		CMDByte = Command;
		setMac(mac);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The command byte comes from the input unchecked. A zero-length array throws at this
		// index.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// The mac is copied from a separately parsed object. It is null when the JSON lacks the
		// key, and the bytes after the first are decoded with the platform's default charset.
		CMD9B_QueryCityEnv data = gson.fromJson(json, CMD9B_QueryCityEnv.class);
		setMac(data.getMac());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("mac:").append(getMac());
		return builder.toString();
	}
}
