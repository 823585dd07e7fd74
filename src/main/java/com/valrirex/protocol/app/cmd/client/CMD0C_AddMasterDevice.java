/*
 * Adds a device that has joined the network to the user's list. Its six values are copied into an
 * AddMasterDevice, which Gson writes as JSON after the command byte; readBytes parses the bytes
 * after the first back into an AddMasterDevice and copies all six values out. attach has no
 * constructor parameter and is set only through setAttach or readBytes.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.AddMasterDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x0C <AddMasterDevice>, adds a device that has joined the network to the user's list; mac is the device's id. The server answers with CMD0D.
 */
public class CMD0C_AddMasterDevice extends ClientCommand {

	public static final byte Command = 0x0C;

	/**
	 * These values travel in the AddMasterDevice body; the command object only holds them.
	 */
	private String pass;
	private String mac;
	private String name;
	private String place;
	private int deviceType;
	private String attach;

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public CMD0C_AddMasterDevice() {
		CMDByte = Command;
	}

	/**
	 * attach is left null here; set it with setAttach before sending when the device needs it.
	 */
	public CMD0C_AddMasterDevice(String pass, String mac, String name, String place, int deviceType) {
		CMDByte = Command;
		setPass(pass);
		setMac(mac);
		setName(name);
		setPlace(place);
		setDeviceType(deviceType);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// All six values are sent, attach included, even when it is null.
		String json = gson.toJson(new AddMasterDevice(getPass(), getMac(), getName(), getPlace(), getDeviceType(), getAttach()));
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
		// Byte 0 is the command byte; the JSON starts at byte 1, so a frame of n bytes has an n-1
		// byte body.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		// Each field read from the JSON replaces the one held, so a value missing from the JSON
		// does not keep the previous one.
		AddMasterDevice data = gson.fromJson(json, AddMasterDevice.class);
		setPass(data.pass);
		setMac(data.mac);
		setName(data.name);
		setPlace(data.place);
		setDeviceType(data.deviceType);
		setAttach(data.attach);
		return this;
	}

	@Override
	public String toString() {
		// The fields are printed in the same order as the body is built.
		StringBuilder builder = new StringBuilder();
		builder.append("pass:").append(getPass());
		builder.append(", mac:").append(getMac());
		builder.append(", name:").append(getName());
		builder.append(", place:").append(getPlace());
		builder.append(", deviceType:").append(getDeviceType());
		builder.append(", attach:").append(getAttach());
		return builder.toString();
	}
}
