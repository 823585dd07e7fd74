/*
 * Carries the list of normal devices returned by a query. The JSON after the command byte is the
 * bare array, not a wrapper object. writeBytes encodes the list with the shared Gson, and
 * readBytes decodes it through a TypeToken and replaces the stored list.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.device.NormalDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CMD2D_ServerQueryNormalDevices extends ServerCommand {
	
	/**
	 * 查询普通设备信息
	 */
	public static final byte Command = 0x2D;

	private List<NormalDevice> deviceList; // 普通设备列表

	public List<NormalDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<NormalDevice> deviceList) {
		this.deviceList = deviceList;
	}

	/**
	 * Starts with an empty list, so a fresh instance encodes as an empty JSON array.
	 */
	public CMD2D_ServerQueryNormalDevices() {
		super();
		CMDByte = Command;
		setDeviceList(new ArrayList<NormalDevice>());
	}

	public CMD2D_ServerQueryNormalDevices(List<NormalDevice> deviceList) {
		super();
		CMDByte = Command;
		setDeviceList(deviceList);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// A null list is written as the JSON text null.
		String json = gson.toJson(getDeviceList());

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) {
		// Returned after being filled in place; a null array returns null.
		CMD2D_ServerQueryNormalDevices cmd2D_ServerQueryNormalDevices = this;
		if (cmdBytes == null) {
			cmd2D_ServerQueryNormalDevices = null;
		} else {
			// The byte is not checked against Command, and an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = cmdBytes[0];

			String json = new String(cmdBytes, 1, cmdBytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
						LogUtil.LOG_LEVEL_INFO);
			}

			Gson gson = ProtocolUtils.getGsonInstance();

			// The anonymous TypeToken subclass keeps the element type NormalDevice at runtime,
			// which erasure would lose with a plain List.class; a body of null sets the list to
			// null.
			setDeviceList(gson.fromJson(json, new TypeToken<List<NormalDevice>>() {
			}.getType()));
		}

		return cmd2D_ServerQueryNormalDevices;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("deviceList:").append(getDeviceList());
		return builder.toString();
	}

}
