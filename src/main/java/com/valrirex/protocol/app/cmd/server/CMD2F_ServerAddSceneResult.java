/*
 * Returns the outcome of adding a scene as a success flag with the SceneMode, encoded as a command
 * byte followed by JSON. writeBytes wraps both in a SceneModeResult for the shared Gson. readBytes
 * decodes that wrapper, copies its result and scene onto this instance and returns it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.SceneMode;
import com.valrirex.protocol.app.object.other.SceneModeResult;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD2F_ServerAddSceneResult extends ServerCommand {
	
	/**
	 * 添加场景结果
	 */
	public static final byte Command = 0x2F;

	private SceneMode scene; // 场景信息
	private boolean result; // 添加场景结果

	public SceneMode getScene() {
		return scene;
	}

	public void setScene(SceneMode scene) {
		this.scene = scene;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Leaves result false and scene null until readBytes or the setters fill them.
	 */
	public CMD2F_ServerAddSceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD2F_ServerAddSceneResult(boolean result, SceneMode scene) {
		super();
		CMDByte = Command;
		setResult(result);
		setScene(scene);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		String json = gson.toJson(new SceneModeResult(isResult(), getScene()));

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
		CMD2F_ServerAddSceneResult cmd2F_ServerAddSceneResult = this;
		if (cmdBytes == null) {
			cmd2F_ServerAddSceneResult = null;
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

			// For an empty body Gson returns null, so the two reads below throw
			// NullPointerException.
			SceneModeResult sceneModeResult = gson.fromJson(json, SceneModeResult.class);

			setResult(sceneModeResult.result);
			setScene(sceneModeResult.scene);
		}

		return cmd2F_ServerAddSceneResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", scene:").append(getScene());
		return builder.toString();
	}

}
