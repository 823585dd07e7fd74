/*
 * Reports the result of adding a master device: a success flag plus an optional device, sent as
 * one command byte followed by a JSON DeviceResult. writeBytes wraps the flag and rawDevice in a
 * DeviceResult. readBytes unpacks it and, when a device is present, converts it through
 * ProtocolUtils.convert2CommonDevice into device, clearing rawDevice on success. The main method
 * round-trips one sample air purifier through writeBytes and readBytes and prints the parsed
 * command.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.DeviceResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD0D_ServerAddMasterDeviceResult extends ServerCommand {

	public static final byte Command = (byte) 0x0d;

	public CMD0D_ServerAddMasterDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD0D_ServerAddMasterDeviceResult(boolean result,RawDevice device) {
		super();
		CMDByte = Command;
		setResult(result);
		this.rawDevice = device;
	}

	/**
	 * The added master device
	 */
	private CommonDevice device;
	private RawDevice rawDevice;
	protected RawDevice getRawDevice() {
		return rawDevice;
	}

	public CommonDevice getDevice() {
		return device;
	}

	/**
	 * 
	 * @param device the raw master device to set
	 */
	public void setDevice(RawDevice device) {
		this.rawDevice = device;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * result for the master device add command
	 */
	private boolean result;

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		ServerCommand result = this;
		if (bytes == null) {
			result = null;
		} else {
			CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			DeviceResult dr = gson.fromJson(jsonString, DeviceResult.class);
			setResult(dr.result);
			this.rawDevice = dr.rawDevice;
			// A reply without a device, such as a failed add, carries the result alone.
			if (rawDevice != null) {
				try {
					this.device = ProtocolUtils.convert2CommonDevice(rawDevice);
					// Clearing rawDevice after conversion makes toString show rawDevice as null
					// for a parsed command. On failure the raw object stays and device is left as
					// it was.
					rawDevice = null;
				} catch (Exception e) {
					LogUtil.log("Parse device:" + rawDevice.getId()+ " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// rawDevice is sent even when null, so a DeviceResult that holds the flag alone is valid
		// on the wire.
		String json = gson.toJson(new DeviceResult(isResult(), this.rawDevice));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", device:").append(getDevice());
		builder.append(", rawDevice:").append(getRawDevice());
		return builder.toString();
	}

	public static void main(String[] args) throws IOException {
		LogUtil.Default_LogLevel = 0;
		AirPurifierDevice device = new AirPurifierDevice("00112233",
				"pid", "name", "place", "city", true, true, 3, 0, true);
		// Converts the sample into the raw form the constructor takes, writes it, and reads the
		// bytes into a fresh instance. If conversion succeeds, the printout shows device filled
		// and rawDevice null.
		RawDevice rd = ProtocolUtils.convert2RawDevice(device);
		CMD0D_ServerAddMasterDeviceResult cmd0d = new CMD0D_ServerAddMasterDeviceResult(
				true, rd);
		byte[] data = cmd0d.writeBytes();
		cmd0d = new CMD0D_ServerAddMasterDeviceResult();
		// The cast holds because readBytes returns this for non-null input.
		cmd0d = (CMD0D_ServerAddMasterDeviceResult) cmd0d.readBytes(data);
		System.err.println(cmd0d);
	}

}
