package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.object.SceneMode;

/**
 * 命令ID:0x32 <SceneMode>, changes a scene, in the form of CMD2E; the server answers with CMD33.
 */
public class CMD32_ModifyScene extends CMD2E_AddScene {

	public static final byte Command = 0x32;

	public CMD32_ModifyScene() {
		CMDByte = Command;
	}

	public CMD32_ModifyScene(SceneMode scene) {
		super(scene);
		// Placed after super(scene) so that this id replaces any id the parent constructor set.
		CMDByte = Command;
	}
}
