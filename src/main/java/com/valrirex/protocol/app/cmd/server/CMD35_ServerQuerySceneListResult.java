/*
 * Carries the scene list returned by a scene query, framed as one command byte followed by the
 * list as a bare JSON array. writeBytes encodes the list with the shared Gson, and readBytes
 * decodes it through a TypeToken and replaces the stored list.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.SceneMode;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CMD35_ServerQuerySceneListResult extends ServerCommand {

	/**
	 * 服务器查询场景结果
	 */
	public static final byte Command = 0x35;

	private List<SceneMode> sceneList; // 场景列表

	public List<SceneMode> getSceneList() {
		return sceneList;
	}

	public void setSceneList(List<SceneMode> sceneList) {
		this.sceneList = sceneList;
	}

	/**
	 * Starts with an empty list, so a fresh instance writes an empty JSON array.
	 */
	public CMD35_ServerQuerySceneListResult() {
		super();
		CMDByte = Command;
		setSceneList(new ArrayList<SceneMode>());
	}

	public CMD35_ServerQuerySceneListResult(List<SceneMode> sceneList) {
		super();
		CMDByte = Command;
		setSceneList(sceneList);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();

		// A null list is written as the JSON text null.
		String json = gson.toJson(getSceneList());

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) {
		// Returned after being filled in place; a null array returns null.
		CMD35_ServerQuerySceneListResult cmd35_ServerQuerySceneListResult = this;
		if (cmdBytes == null) {
			cmd35_ServerQuerySceneListResult = null;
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

			// The TypeToken keeps the element type SceneMode at runtime, which erasure would lose;
			// a body of null sets the list to null.
			setSceneList(gson.fromJson(json, new TypeToken<List<SceneMode>>() {
			}.getType()));
		}

		return cmd35_ServerQuerySceneListResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneList:").append(getSceneList());
		return builder.toString();
	}

}
