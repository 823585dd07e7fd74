/*
 * Answers a change to a device within a scene, using the inherited layout of result, scene device
 * and control info. CMDByte is set after super(...), so 0x3B replaces any value the parent
 * constructor set.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.device.Device;

/**
 * 命令ID:0x3B <SceneDeviceInfoResult>, the answer to CMD3A, in the form of CMD37.
 */
public class CMD3B_ServerModifySceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {

	public static final byte Command = 0x3B;

	public CMD3B_ServerModifySceneDeviceResult() {
		CMDByte = Command;
	}

	public CMD3B_ServerModifySceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		super(result, scenedev, ctrlinfo);
		CMDByte = Command;
	}
}
