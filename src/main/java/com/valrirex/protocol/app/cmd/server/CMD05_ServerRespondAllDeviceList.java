/*
 * Carries a list of devices from server to client. The sender builds it from a list of RawDevice,
 * and writeBytes serializes that list as a JSON array after the command byte. readBytes parses the
 * array back into RawDevice objects and converts each one through
 * ProtocolUtils.convert2CommonDevice into deviceList. A device whose conversion throws is logged
 * with its id and left out, so deviceList can be shorter than the received array.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CMD05_ServerRespondAllDeviceList extends ServerCommand {

	public static final byte Command = (byte) 0x05;

	public CMD05_ServerRespondAllDeviceList() {
		super();
		CMDByte = Command;
		setDeviceList(new ArrayList<CommonDevice>());
	}

	/**
	 * Stores the caller's list itself without copying, so later changes to it show up in
	 * writeBytes.
	 */
	public CMD05_ServerRespondAllDeviceList(List<RawDevice> deviceList) {
		super();
		CMDByte = Command;
		rawDevices = deviceList;
	}

	private List<RawDevice> rawDevices = new ArrayList<RawDevice>();

	public List<RawDevice> getRawDevices() {
		return rawDevices;
	}

	/**
	 * The device list
	 */
	private List<CommonDevice> deviceList;
	
	

	public List<CommonDevice> getDeviceList() {
		return deviceList;
	}

	/**
	 * 
	 * @param deviceList the deviceList to set
	 */
	public void setDeviceList(List<CommonDevice> deviceList) {
		this.deviceList = deviceList;
	}
	

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ServerCommand#readBytes(byte[])
	 */
	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException{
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
			// The TypeToken subclass carries the generic List<RawDevice> type, which a class
			// literal cannot express, so Gson builds RawDevice elements instead of generic maps.
			rawDevices = gson.fromJson(jsonString, new TypeToken<List<RawDevice>>(){}.getType());
			deviceList = new ArrayList<CommonDevice>();
			// Gson returns null for an empty JSON string, which leaves deviceList empty.
			if (rawDevices != null) {
				for (RawDevice device : rawDevices) {
					try {
						CommonDevice cd = ProtocolUtils.convert2CommonDevice(device);
						deviceList.add(cd);
						rawDevices = null;
					} catch (Exception e) {
						LogUtil.log("Parse device:" + device.getId()+ " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
					}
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
		String json = gson.toJson(rawDevices);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("deviceList:").append(getDeviceList());
		builder.append(", rawDevices:").append(getRawDevices());
		return builder.toString();
	}
	
}
