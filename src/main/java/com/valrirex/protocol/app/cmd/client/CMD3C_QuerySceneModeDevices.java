/*
 * Carries the id of a scene in a request for that scene's devices, and turns it into bytes and
 * back. writeBytes builds JSON from the object with the Gson instance ProtocolUtils gives and
 * passes it with the command byte to Utils.getBytes. readBytes expects one command byte followed
 * by JSON text, and copies the parsed id into this same object, which it returns.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x3C, asks for the devices of a scene; the server answers with CMD3D.
 */
public class CMD3C_QuerySceneModeDevices extends ClientCommand {

	public static final byte Command = 0x3C;

	@Expose private String sceneid;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	/**
	 * Leaves sceneid null; this form is meant to be filled by readBytes or setSceneid.
	 */
	public CMD3C_QuerySceneModeDevices() {
		CMDByte = Command;
	}

	public CMD3C_QuerySceneModeDevices(String sceneid) {
		CMDByte = Command;
		setSceneid(sceneid);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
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
		// The command byte is taken from the input as it is, not compared with Command. Only a
		// null array gives a null result; an empty array fails here with an index exception.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Gson parses into a separate object and only its sceneid is copied, so the caller keeps
		// using this instance. JSON without a sceneid sets the field to null, replacing any
		// earlier value.
		CMD3C_QuerySceneModeDevices data = gson.fromJson(json, CMD3C_QuerySceneModeDevices.class);
		setSceneid(data.getSceneid());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneid:").append(getSceneid());
		return builder.toString();
	}
}
