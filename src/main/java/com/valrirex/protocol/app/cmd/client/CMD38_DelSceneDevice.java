/*
 * Carries a delete-scene-device request as command byte 0x38 followed by JSON naming a scene id
 * and a device id. The class serializes itself with the Gson instance from
 * getExcludeAnnotationGsonInstance, and its two @Expose fields hold the ids. readBytes parses into
 * a temporary CMD38_DelSceneDevice, copies both ids into this instance and returns it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD38_DelSceneDevice extends ClientCommand {
	public static final byte Command = 0x38;
	
	@Expose private String devid;
	@Expose private String sceneid;
	
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
	}
	public String getSceneid() {
		return sceneid;
	}
	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}
	
	public CMD38_DelSceneDevice() {
		super();
		this.CMDByte = CMD38_DelSceneDevice.Command;
	}
	
	/**
	 * Takes the scene id before the device id, the reverse of the field order; both are strings,
	 * so a swapped call still compiles.
	 */
	public CMD38_DelSceneDevice(String sceneid, String devid) {
		super();
		this.CMDByte = CMD38_DelSceneDevice.Command;
		this.setSceneid(sceneid);
		this.setDevid(devid);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		
		String jsonString = gson.toJson(this);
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
			this.CMDByte = bytes[0];
			// Everything after the first byte is JSON in the platform default charset; a
			// zero-length array has already failed on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
			// Gson returns null for an empty payload, so a one-byte array throws
			// NullPointerException on the next line.
			CMD38_DelSceneDevice data = gson.fromJson(jsonString, CMD38_DelSceneDevice.class);
			this.setSceneid(data.getSceneid());
			this.setDevid(data.getDevid());
			
		}
		// Returns this instance rather than the temporary, or null when bytes is null.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:" + this.getSceneid());
		sb.append(", devid:" + this.getDevid());
		return sb.toString();
	}
}
