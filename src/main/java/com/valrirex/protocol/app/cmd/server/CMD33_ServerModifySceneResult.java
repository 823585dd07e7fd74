package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.SceneMode;

/**
 * 命令ID:0x33 <SceneModeResult>, the answer to CMD32, in the form of CMD2F.
 */
public class CMD33_ServerModifySceneResult extends CMD2F_ServerAddSceneResult {

	public static final byte Command = 0x33;

	public CMD33_ServerModifySceneResult() {
		CMDByte = Command;
	}

	public CMD33_ServerModifySceneResult(boolean result, SceneMode scene) {
		super(result, scene);
		// Set after super(...) so the answer goes out as 0x33, not with CMD2F's id.
		CMDByte = Command;
	}
}
