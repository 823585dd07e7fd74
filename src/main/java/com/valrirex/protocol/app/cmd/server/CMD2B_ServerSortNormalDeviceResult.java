/*
 * Reports the result of reordering normal devices as a success flag with the device list, framed
 * as a command byte followed by JSON. writeBytes wraps both in a NormalDeviceSortResult for the
 * shared Gson. readBytes decodes the wrapper and copies its result and info onto this instance.
 * The list is kept by reference, so changes the caller makes to it after construction show up in
 * the next writeBytes.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.device.NormalDevice;
import com.valrirex.protocol.app.object.other.NormalDeviceSortResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CMD2B_ServerSortNormalDeviceResult extends ServerCommand {
	
	/**
	 * 普通设备排序结果
	 */
	public static final byte Command = 0x2B;

	private List<NormalDevice> deviceList; // 设备列表
	private boolean result; // 普通设备排序结果

	public List<NormalDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<NormalDevice> deviceList) {
		this.deviceList = deviceList;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Starts with an empty list rather than null, so writeBytes on a fresh instance encodes an
	 * empty list.
	 */
	public CMD2B_ServerSortNormalDeviceResult() {
		super();
		CMDByte = Command;
		setDeviceList(new ArrayList<NormalDevice>());
	}

	/**
	 * deviceList is stored by reference and may be null.
	 */
	public CMD2B_ServerSortNormalDeviceResult(boolean result, List<NormalDevice> deviceList) {
		super();
		CMDByte = Command;
		setResult(result);
		setDeviceList(deviceList);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// The wrapper holds the list in its info field, the same field readBytes reads it back
		// from.
		String json = gson.toJson(new NormalDeviceSortResult(isResult(), getDeviceList()));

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
		CMD2B_ServerSortNormalDeviceResult cmd2B_ServerSortNormalDeviceResult = this;
		if (cmdBytes == null) {
			cmd2B_ServerSortNormalDeviceResult = null;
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

			// For an empty body Gson returns null, so the reads below throw NullPointerException.
			NormalDeviceSortResult normalDeviceSortResult = gson.fromJson(json,
					NormalDeviceSortResult.class);

			setResult(normalDeviceSortResult.result);
			// Replaces the constructor's empty list with whatever Gson built, which may be null.
			setDeviceList(normalDeviceSortResult.info);
		}

		return cmd2B_ServerSortNormalDeviceResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", deviceList:").append(getDeviceList());
		return builder.toString();
	}

}
