/*
 * Reports the result of deleting a scene by its id. Unlike the wrapper-based commands, it
 * serializes the command object itself and parses the JSON back into a temporary instance of the
 * same class. Both steps use the Gson from getExcludeAnnotationGsonInstance, and the @Expose marks
 * pick out result and sceneid for a Gson that honours them.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD31_ServerDelSceneResult extends ServerCommand {
	
	/**
	 * 删除场景结果
	 */
	public static final byte Command = 0x31;

	@Expose
	private boolean result; // 删除场景结果信息

	@Expose
	private String sceneid; // 场景ID

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public CMD31_ServerDelSceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD31_ServerDelSceneResult(boolean result, String sceneid) {
		super();
		CMDByte = Command;
		setResult(result);
		setSceneid(sceneid);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();

		// The object serialized is this command, so a field added later reaches the JSON only
		// under the same expose rule.
		String json = gson.toJson(this);

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) {
		// Returned after being filled in place; a null array returns null.
		CMD31_ServerDelSceneResult cmd31_ServerDelSceneResult = this;
		if (cmdBytes == null) {
			cmd31_ServerDelSceneResult = null;
		} else {
			// The byte is not checked against Command, and an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = cmdBytes[0];

			String json = new String(cmdBytes, 1, cmdBytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
						LogUtil.LOG_LEVEL_INFO);
			}

			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();

			// The parsed values go into a separate instance, so this object's state changes only
			// through the two setters below.
			CMD31_ServerDelSceneResult temp = gson.fromJson(json, CMD31_ServerDelSceneResult.class);

			// For an empty body temp is null, and this line throws NullPointerException.
			setResult(temp.isResult());
			setSceneid(temp.getSceneid());
		}

		return cmd31_ServerDelSceneResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		builder.append(", sceneid:").append(getSceneid());
		return builder.toString();
	}

}
