/*
 * Carries the result of adding a normal device, a success flag and the NormalDevice record, framed
 * as one command byte followed by JSON. writeBytes packs both into a NormalDeviceResult and
 * encodes it with the shared Gson. readBytes decodes that wrapper, copies its result and info back
 * onto this instance and returns it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.device.NormalDevice;
import com.valrirex.protocol.app.object.other.NormalDeviceResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD27_ServerAddNormalDeviceResult extends ServerCommand {
	
	/**
	 * 添加普通设备结果
	 */
	public static final byte Command = 0x27;

	private NormalDevice device; // 设备信息
	private boolean result; // 添加普通设备结果

	public NormalDevice getDevice() {
		return device;
	}

	public void setDevice(NormalDevice device) {
		this.device = device;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Leaves result false and device null until readBytes or the setters fill them.
	 */
	public CMD27_ServerAddNormalDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD27_ServerAddNormalDeviceResult(boolean result, NormalDevice device) {
		super();
		CMDByte = Command;
		setResult(result);
		setDevice(device);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// The wrapper holds the device in its info field, the same field readBytes reads it back
		// from.
		String json = gson.toJson(new NormalDeviceResult(isResult(), getDevice()));

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) {
		// Returned after being filled in place; a null array returns null and leaves every field
		// unchanged.
		CMD27_ServerAddNormalDeviceResult cmd27_ServerAddNormalDeviceResult = this;
		if (cmdBytes == null) {
			cmd27_ServerAddNormalDeviceResult = null;
		} else {
			// The byte is not checked against Command, and an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = cmdBytes[0];

			// The rest of the frame is the JSON text, decoded with the platform default charset.
			String json = new String(cmdBytes, 1, cmdBytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
						LogUtil.LOG_LEVEL_INFO);
			}

			Gson gson = ProtocolUtils.getGsonInstance();

			// For an empty body Gson returns null, so the two reads below throw
			// NullPointerException.
			NormalDeviceResult normalDeviceResult = gson.fromJson(json, NormalDeviceResult.class);

			setResult(normalDeviceResult.result);
			setDevice(normalDeviceResult.info);
		}

		return cmd27_ServerAddNormalDeviceResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", device:").append(getDevice());
		return builder.toString();
	}

}
