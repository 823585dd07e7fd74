/*
 * Carries the server's reply listing scene-mode devices as a list of SceneDeviceInfo. writeBytes
 * turns the whole list into JSON and passes it with command byte 0x3D to Utils.getBytes. readBytes
 * takes a command byte followed by JSON text and rebuilds the list, using the shared Gson instance
 * from ProtocolUtils on both sides.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.SceneDeviceInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景模式设备列表响应
 * 
 * 
 */
public class CMD3D_ServerQuerySceneModeDevicesResult extends ServerCommand {

	public final static byte Command = 0x3D;

	private List<SceneDeviceInfo> sceneDeviceList;

	public List<SceneDeviceInfo> getSceneDeviceList() {
		return sceneDeviceList;
	}

	public void setSceneDeviceList(List<SceneDeviceInfo> sceneDeviceList) {
		this.sceneDeviceList = sceneDeviceList;
	}

	public CMD3D_ServerQuerySceneModeDevicesResult() {
		this.CMDByte = Command;
		// Starting with an empty list keeps getSceneDeviceList non-null on a fresh reply, so
		// writeBytes emits an empty JSON array rather than null.
		setSceneDeviceList(new ArrayList<SceneDeviceInfo>());
	}

	public CMD3D_ServerQuerySceneModeDevicesResult(List<SceneDeviceInfo> sceneDeviceList) {
		this.CMDByte = Command;
		setSceneDeviceList(sceneDeviceList);
	}

	@Override
	public byte[] writeBytes() {

		// Convert to json
		Gson gson = ProtocolUtils.getGsonInstance();

		// The list itself is serialized, so the payload is a bare JSON array and not an object
		// that wraps it.
		String text = gson.toJson(getSceneDeviceList());
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		// Get the bytes
		return Utils.getBytes(CMDByte, text);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {

		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// Everything after the command byte is JSON text, decoded with the platform default
		// charset. The array must hold at least one byte for bytes[0].
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getGsonInstance();
		// The anonymous TypeToken keeps the element type, so Gson builds SceneDeviceInfo objects
		// instead of generic maps. The parsed list replaces the current one rather than adding to
		// it.
		setSceneDeviceList(gson.<List<SceneDeviceInfo>> fromJson(text, new TypeToken<List<SceneDeviceInfo>>() {
		}.getType()));
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("sceneDeviceList:");
		builder.append(getSceneDeviceList());

		return builder.toString();
	}

}
