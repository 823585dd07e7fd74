/*
 * Carries an add-scene request as command byte 0x2E followed by the JSON form of one SceneMode.
 * writeBytes serializes the scene with the shared Gson instance and passes the command byte and
 * the text to Utils.getBytes. readBytes reverses that: it takes the first byte as the command byte
 * and parses the rest back into a SceneMode. Either constructor presets the command byte, and
 * readBytes then replaces it with whatever byte arrives.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.SceneMode;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD2E_AddScene extends ClientCommand{
	public static final byte Command = 0x2E;

	private SceneMode scene;

	public SceneMode getScene() {
		return scene;
	}

	public void setScene(SceneMode scene) {
		this.scene = scene;
	}

	public CMD2E_AddScene() {
		super();
		this.CMDByte = CMD2E_AddScene.Command;
	}
	
	public CMD2E_AddScene(SceneMode scene) {
		super();
		this.CMDByte = CMD2E_AddScene.Command;
		this.setScene(scene);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// Only the scene object is serialized, not this command, so the JSON carries no command
		// byte; a null scene gives the text null.
		String jsonString = gson.toJson(this.getScene());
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
			// The incoming first byte is stored as it is, without comparing it to Command.
			this.CMDByte = bytes[0];
			// Everything after the first byte is JSON, decoded with the platform default charset;
			// an empty array fails here on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getGsonInstance();
			// A one-byte array leaves an empty string, for which Gson returns null, so scene
			// becomes null instead of failing.
			this.setScene(gson.fromJson(jsonString, SceneMode.class));

		}
		// Returns this same instance, now filled in, or null when bytes is null.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scene:" + this.getScene());
		return sb.toString();
	}
}
