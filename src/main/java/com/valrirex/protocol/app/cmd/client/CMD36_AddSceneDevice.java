/*
 * Carries an add-scene-device request as command byte 0x36 followed by JSON of a SceneDeviceInfo
 * that wraps a SceneDevice and a Device with control information. writeBytes packs the two fields
 * into a new SceneDeviceInfo and serializes it with the shared Gson instance. readBytes parses the
 * text back into a SceneDeviceInfo and unpacks both fields. The wrapper, not this command, defines
 * the JSON layout.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.SceneDeviceInfo;
import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.Device;
import com.valrirex.protocol.log.LogUtil;

public class CMD36_AddSceneDevice extends ClientCommand{
	public static final byte Command = 0x36;

	/**
	 * The scene entry to add; it is the first argument passed to the SceneDeviceInfo constructor.
	 */
	private SceneDevice scenedev;
	/**
	 * The device details sent alongside the scene entry, as the wrapper's second constructor
	 * argument.
	 */
	private Device ctrlinfo;

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public SceneDevice getScenedev() {
		return scenedev;
	}

	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}

	public CMD36_AddSceneDevice() {
		super();
		this.CMDByte = CMD36_AddSceneDevice.Command;
	}
	
	public CMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		super();
		this.CMDByte = CMD36_AddSceneDevice.Command;
		this.setScenedev(scenedev);
		this.setCtrlinfo(ctrlinfo);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// Order matters here: the scene device comes first and the control info second, matching
		// the SceneDeviceInfo constructor.
		SceneDeviceInfo data = new SceneDeviceInfo(this.getScenedev(), this.getCtrlinfo());

		String jsonString = gson.toJson(data);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(this.CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		ClientCommand cmd = this;
		if (bytes == null) {
			cmd = null;
		} else {
			// The incoming byte replaces the command byte without being compared to Command.
			this.CMDByte = bytes[0];
			// The JSON text is everything after the command byte, decoded with the default
			// charset; a zero-length array fails on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			// For an empty payload Gson returns null, and the following getScenedev call then
			// throws NullPointerException.
			SceneDeviceInfo data = gson.fromJson(jsonString, SceneDeviceInfo.class);
			this.setScenedev(data.getScenedev());
			this.setCtrlinfo(data.getCtrlinfo());

		}
		// Returns this instance after both fields are replaced, or null for a null array.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scenedev:" + this.getScenedev());
		sb.append(", ctrlinfo:" + this.getCtrlinfo());
		return sb.toString();
	}
}
