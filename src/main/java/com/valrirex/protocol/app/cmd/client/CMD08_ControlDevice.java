package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

/**
 * 命令ID:0x08 <ControlDeviceInfo>, sets a device to the state it carries; the server answers
 * with CMD09 and the device's new state.
 */
public class CMD08_ControlDevice extends ClientCommand {

	public static final byte Command = 0x08;

	private ControlDeviceInfo ctrlinfo;

	public ControlDeviceInfo getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(ControlDeviceInfo ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	/**
	 * A command built to be sent holds its control info in the transfer form (taken when it was
	 * built), so the device is then rebuilt from the raw form, which can throw.
	 */
	public CommonDevice getDevice() throws IOException {
		// Rebuilt from the raw form on every call, so each call returns a new object.
		if (ctrlinfo.getDevice() == null && ctrlinfo.getRawDevice() != null) {
			return ProtocolUtils.convert2CommonDevice(ctrlinfo.getRawDevice());
		}
		return ctrlinfo.getDevice();
	}

	public CMD08_ControlDevice() {
		CMDByte = Command;
	}

	public CMD08_ControlDevice(ControlDeviceInfo ctrlinfo) throws IOException {
		CMDByte = Command;
		// The info is prepared before it is stored, so writeBytes serialises the transfer form.
		ProtocolUtils.prepareTransfer(ctrlinfo);
		setCtrlinfo(ctrlinfo);
	}

	public CMD08_ControlDevice(CommonDevice device) throws IOException {
		// Can throw from prepareTransfer, just as the ControlDeviceInfo constructor can.
		this(new ControlDeviceInfo(device));
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson gson = ProtocolUtils.getGsonInstance();
		String json = gson.toJson(getCtrlinfo());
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
		CMDByte = bytes[0];
		// Everything after the command byte is the JSON, decoded with the platform's default
		// charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		ControlDeviceInfo temp = gson.fromJson(json, ControlDeviceInfo.class);
		// The counterpart of the constructor's prepareTransfer, applied to info read from bytes.
		ProtocolUtils.endTransfer(temp);
		setCtrlinfo(temp);
		return this;
	}

	@Override
	public String toString() {
		return "ctrlinfo:" + getCtrlinfo();
	}
}
