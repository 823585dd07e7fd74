/*
 * Reports the result of adding a device to a scene: a success flag, the SceneDevice entry and a
 * Device that holds its state, encoded as a command byte followed by JSON. writeBytes packs the
 * three values into one SceneDeviceInfoResult for the shared Gson. readBytes decodes that wrapper
 * and copies its result, read as a field, and its scenedev and ctrlinfo, read through getters,
 * onto this instance.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.app.object.other.SceneDeviceInfoResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.Device;
import com.valrirex.protocol.log.LogUtil;

public class CMD37_ServerAddSceneDeviceResult extends ServerCommand {
	
	/**
	 * 添加场景设备结果
	 */
	public static final byte Command = 0x37;

	private SceneDevice scenedev; // 场景设备信息
	/**
	 * Declared as the general Device type, and unlike the timer list in CMD25 no prepareTransfer
	 * or endTransfer step is applied to it here.
	 */
	private Device ctrlinfo; // 设备状态信息
	private boolean result; // 添加场景设备结果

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

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Leaves result false and both objects null until readBytes or the setters fill them.
	 */
	public CMD37_ServerAddSceneDeviceResult() {
		super();
		CMDByte = Command;
	}

	public CMD37_ServerAddSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		super();
		CMDByte = Command;
		setResult(result);
		setScenedev(scenedev);
		setCtrlinfo(ctrlinfo);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// All three values end up in one JSON object, and a null scenedev or ctrlinfo is passed to
		// Gson unchanged.
		String json = gson.toJson(new SceneDeviceInfoResult(isResult(), getScenedev(),
				getCtrlinfo()));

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
		CMD37_ServerAddSceneDeviceResult cmd37_ServerAddSceneDeviceResult = this;
		if (cmdBytes == null) {
			cmd37_ServerAddSceneDeviceResult = null;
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

			// For an empty body Gson returns null, so the three reads below throw
			// NullPointerException.
			SceneDeviceInfoResult sceneDeviceInfoResult = gson.fromJson(json,
					SceneDeviceInfoResult.class);

			setResult(sceneDeviceInfoResult.result);
			setScenedev(sceneDeviceInfoResult.getScenedev());
			setCtrlinfo(sceneDeviceInfoResult.getCtrlinfo());
		}

		return cmd37_ServerAddSceneDeviceResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", scenedev:").append(getScenedev());
		builder.append(", ctrlinfo:").append(getCtrlinfo());
		return builder.toString();
	}

}
