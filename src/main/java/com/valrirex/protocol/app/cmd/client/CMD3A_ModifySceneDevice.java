package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.device.Device;

/**
 * 命令ID:0x3A <SceneDeviceInfo>, changes a device of a scene, in the form of CMD36; the server answers with CMD3B.
 */
public class CMD3A_ModifySceneDevice extends CMD36_AddSceneDevice {

	public static final byte Command = 0x3A;

	public CMD3A_ModifySceneDevice() {
		CMDByte = Command;
	}

	public CMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		super(scenedev, ctrlinfo);
		// This goes out with the same fields as CMD36; only the id set after super(...) tells the
		// two apart.
		CMDByte = Command;
	}
}
