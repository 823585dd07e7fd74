/*
 * Reports the result of adding a slave device, a success flag plus an optional device, as one
 * command byte followed by a JSON DeviceResult. The sender passes the flag and a RawDevice through
 * the constructor, and writeBytes wraps both. readBytes unpacks the flag and, when a device is
 * present, converts it with ProtocolUtils.convert2CommonDevice into device and clears rawDevice.
 * setDevice changes only the converted device, which writeBytes does not send.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.DeviceResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand {

	public static final byte Command = (byte) 0x0F;

	public CMD0F_ServerAddSlaveDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD0F_ServerAddSlaveDeviceResult(boolean result, RawDevice status) {
		super();
		CMDByte = Command;
		setResult(result);
		rawDevice = status;
	}

	/**
	 * The slave device to added
	 */
	private CommonDevice device;
	protected RawDevice rawDevice;
	
	protected RawDevice getRawDevice() {
		return rawDevice;
	}

	public CommonDevice getDevice() {
		return device;
	}

	/**
	 * 
	 * @param device the slave device to set
	 */
	public void setDevice(CommonDevice device) {
		this.device = device;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * result for the slave device add command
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
			DeviceResult temp = gson.fromJson(jsonString, DeviceResult.class);
			setResult(temp.result);
			rawDevice = temp.rawDevice;
			// A DeviceResult without a device skips conversion, leaving device unchanged and
			// rawDevice null.
			if (rawDevice != null) {
				try {
					device = ProtocolUtils.convert2CommonDevice(rawDevice);
					// Cleared only after conversion succeeds, while a failed conversion is logged
					// and keeps the raw object. After readBytes, getRawDevice is non-null only
					// when converting the device failed.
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
		// rawDevice, not device, supplies the payload. So a command that came from readBytes and
		// converted successfully sends its device as null.
		String json = gson.toJson(new DeviceResult(isResult(), rawDevice));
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

}
