/*
 * Sets the mode of an infrared device, named by its serial, and turns the request to and from
 * bytes. writeBytes builds JSON from the object with the Gson instance from ProtocolUtils and
 * hands it with the command byte to Utils.getBytes. readBytes reads the first byte as the command
 * and the rest as JSON, then copies sn and mode into this object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x6C, sets the mode of an infrared device; the server answers with CMD6D.
 */
public class CMD6C_ControlIRDeviceMode extends ClientCommand {

	public static final byte Command = 0x6C;

	@Expose private String sn;
	/**
	 * A primitive int, so an unset mode is 0, never null.
	 */
	@Expose private int mode;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public CMD6C_ControlIRDeviceMode() {
		CMDByte = Command;
	}

	/**
	 * The mode is stored as given; the code sets no range on it.
	 */
	public CMD6C_ControlIRDeviceMode(String sn, int mode) {
		CMDByte = Command;
		setSn(sn);
		setMode(mode);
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
		// The command byte comes from the input unchecked. An empty array throws here, and only
		// null returns null.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// If the JSON has no mode key, the parsed copy keeps 0, so readBytes sets mode to 0. For
		// example, {"sn":"A1"} gives sn A1 and mode 0.
		CMD6C_ControlIRDeviceMode data = gson.fromJson(json, CMD6C_ControlIRDeviceMode.class);
		setSn(data.getSn());
		setMode(data.getMode());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(getSn());
		// Prints as "sn:<sn>, mode:<number>".
		builder.append(", mode:").append(getMode());
		return builder.toString();
	}
}
