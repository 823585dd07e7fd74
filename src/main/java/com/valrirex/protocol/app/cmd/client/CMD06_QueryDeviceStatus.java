/*
 * Asks for one device's status by its id. writeBytes wraps the id in a QueryDevice and writes the
 * command byte before that JSON; readBytes reads it back from the bytes after the first.
 * CMD10_DelDevice inherits this body and changes only the command byte.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.QueryDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x06 <QueryDevice>, asks for one device's status; the server answers with CMD07.
 */
public class CMD06_QueryDeviceStatus extends ClientCommand {

	public static final byte Command = 0x06;

	private String devid;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	/**
	 * The no-argument form is for readBytes, which fills devid from a received frame.
	 */
	public CMD06_QueryDeviceStatus() {
		CMDByte = Command;
	}

	public CMD06_QueryDeviceStatus(String devid) {
		CMDByte = Command;
		setDevid(devid);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// Only devid is sent; the body is the JSON of QueryDevice, not of this command.
		String json = gson.toJson(new QueryDevice(getDevid()));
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
		// The first byte is kept as read, so the same code reads a CMD10 frame as well.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		QueryDevice data = gson.fromJson(json, QueryDevice.class);
		// A missing devid in the JSON leaves devid null.
		setDevid(data.devid);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devid:").append(getDevid());
		return builder.toString();
	}
}
