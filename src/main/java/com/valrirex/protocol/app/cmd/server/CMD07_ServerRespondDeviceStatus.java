/*
 * Carries the status of a single device as one command byte followed by the JSON form of a
 * RawDevice. The sender builds it with a RawDevice, and writeBytes serializes that object. The
 * receiver's readBytes parses it back and converts it with ProtocolUtils.convert2CommonDevice into
 * the device field that getDevice exposes. After a successful conversion rawDevice is cleared, so
 * on the receiving side usually only one of the two fields holds the device.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD07_ServerRespondDeviceStatus extends ServerCommand {
	
	public static final byte Command = (byte) 0x07;
	

	/**
	 * The Device and it's status
	 */
	private CommonDevice device;
	protected RawDevice rawDevice;
	
	
	public CommonDevice getDevice() {
		return device;
	}

	
	protected RawDevice getRawDevice() {
		return rawDevice;
	}
	/**
	 * 
	 * @param device the device to set
	 */
	public void setDevice(CommonDevice device) {
		this.device = device;
	}
	
	public CMD07_ServerRespondDeviceStatus() {
		super();
		CMDByte = Command;
	}
	
	/**
	 * 
	 * @param status raw device info set by device query from device
	 */
	public CMD07_ServerRespondDeviceStatus(RawDevice status) {
		super();
		CMDByte = Command;
		rawDevice = status;
	}


	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		ServerCommand result = this;
		if (bytes == null) {
			result = null;
		}else{
			CMDByte = bytes[0];
			String jsonString = new String(bytes, 1, bytes.length - 1);
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			rawDevice = gson.fromJson(jsonString, RawDevice.class);
			try {
				device = ProtocolUtils.convert2CommonDevice(rawDevice);
				// Reached only when conversion succeeds. If conversion throws, rawDevice keeps the
				// parsed object and device stays as it was.
				rawDevice = null;
			} catch (Exception e) {
				LogUtil.log("Parse device:" + rawDevice.getId()+ " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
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
		// Only rawDevice is serialized, and a device given through setDevice is not written. A
		// command made with the no-argument constructor therefore writes Gson's null form.
		String json = gson.toJson(rawDevice);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}
	

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("device:").append(getDevice());
		builder.append(", rawDevice:").append(rawDevice);
		return builder.toString();
	}

}
