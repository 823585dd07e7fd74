/*
 * Asks for a device's raw state by its mac and serial, and converts itself to and from bytes.
 * writeBytes builds JSON from the object through the Gson instance ProtocolUtils supplies and
 * hands it, with the command byte, to Utils.getBytes. readBytes takes the first byte as the
 * command and the rest as JSON, then copies mac and sn onto this object and returns it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x56, asks for a device's raw state by its mac and serial; the server answers with CMD57.
 */
public class CMD56_QueryDeviceStatus extends ClientCommand {

	public static final byte Command = 0x56;

	@Expose private String mac;
	@Expose private String sn;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public CMD56_QueryDeviceStatus() {
		CMDByte = Command;
	}

	/**
	 * Both values are stored without checks, so a null mac or sn is kept as null.
	 */
	public CMD56_QueryDeviceStatus(String mac, String sn) {
		CMDByte = Command;
		setMac(mac);
		setSn(sn);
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
		CMDByte = bytes[0];
		// The bytes after the command byte are decoded with the platform's default charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// A field missing from the JSON is null in the parsed copy, and so it overwrites whatever
		// mac or sn this object held before.
		CMD56_QueryDeviceStatus data = gson.fromJson(json, CMD56_QueryDeviceStatus.class);
		setMac(data.getMac());
		setSn(data.getSn());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints as "mac:<mac>, sn:<sn>", and a null value prints as the word null.
		builder.append("mac:").append(getMac());
		builder.append(", sn:").append(getSn());
		return builder.toString();
	}
}
