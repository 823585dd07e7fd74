/*
 * Carries a delete-scene request as command byte 0x30 followed by JSON holding the scene id. Both
 * directions run this class itself through the Gson instance from
 * getExcludeAnnotationGsonInstance, so the @Expose-marked sceneid field is the payload. readBytes
 * parses into a temporary CMD30_DelScene and copies sceneid into this instance.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD30_DelScene extends ClientCommand {
	public static final byte Command = 0x30;

	@Expose private String sceneid;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public CMD30_DelScene() {
		super();
		this.CMDByte = CMD30_DelScene.Command;
	}
	
	public CMD30_DelScene(String sceneid) {
		super();
		this.CMDByte = CMD30_DelScene.Command;
		this.setSceneid(sceneid);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		
		// The command object itself is serialized, so the JSON layout follows this class's fields
		// as that Gson instance selects them.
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
			// The bytes after the first are decoded with the platform default charset; an empty
			// array has already failed on bytes[0].
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
			// Gson builds a separate instance; for an empty payload it returns null, and the next
			// line throws NullPointerException.
			CMD30_DelScene data = gson.fromJson(jsonString, CMD30_DelScene.class);
			this.setSceneid(data.getSceneid());
			
		}
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:" + this.getSceneid());
		return sb.toString();
	}
}
