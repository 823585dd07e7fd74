/*
 * Answers the removal of a device from a scene, using the inherited layout of result, scene device
 * and control info. CMDByte is set after super(...), so 0x39 replaces any value the parent
 * constructor set.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.device.Device;

/**
 * 命令ID:0x39 <SceneDeviceInfoResult>, the answer to CMD38, in the form of CMD37.
 */
public class CMD39_ServerDelSceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {

	public static final byte Command = 0x39;

	public CMD39_ServerDelSceneDeviceResult() {
		CMDByte = Command;
	}

	public CMD39_ServerDelSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		super(result, scenedev, ctrlinfo);
		CMDByte = Command;
	}
}
