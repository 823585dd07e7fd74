/*
 * Carries the second step of binding an infrared device: its serial and the key that was learnt,
 * which the code holds as a String. writeBytes builds JSON with the Gson instance ProtocolUtils
 * supplies and gives it with the command byte to Utils.getBytes. readBytes takes the first byte as
 * the command and parses the rest as JSON into this object.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x6F, second step of binding an infrared device (see CMD6E): the device and the key learnt; the server answers with CMD70.
 */
public class CMD6F_IRBingSetup2 extends ClientCommand {

	public static final byte Command = 0x6F;

	@Expose private String sn;
	/**
	 * Held as plain text; the code does not check its content or length.
	 */
	@Expose private String key;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public CMD6F_IRBingSetup2() {
		CMDByte = Command;
	}

	/**
	 * Sets the command byte first; the setters only store the values.
	 */
	public CMD6F_IRBingSetup2(String sn, String key) {
		CMDByte = Command;
		setSn(sn);
		setKey(key);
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
		// The incoming first byte replaces CMDByte as it is. A zero-length array throws at this
		// index.
		CMDByte = bytes[0];
		// The rest of the array is decoded as JSON text with the platform's default charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Both values are copied from a separately parsed object, and a key that is absent from
		// the JSON sets its field to null.
		CMD6F_IRBingSetup2 data = gson.fromJson(json, CMD6F_IRBingSetup2.class);
		setSn(data.getSn());
		setKey(data.getKey());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(getSn());
		builder.append(", key:").append(getKey());
		return builder.toString();
	}
}
