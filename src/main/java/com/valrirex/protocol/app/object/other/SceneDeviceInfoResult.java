package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.SceneDeviceInfo;
import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.device.Device;

/**
 * Body of CMD37: whether the device was added to the scene, and the scene device.
 */
public class SceneDeviceInfoResult extends SceneDeviceInfo {
	private static final long serialVersionUID = -1175632587717542093L;
	public boolean result;

	public SceneDeviceInfoResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		super(scenedev, ctrlinfo);
		this.result = result;
	}

	@Override
	public String toString() {
		// Uses the getters because scenedev and ctrlinfo are private in SceneDeviceInfo; result is
		// printed first.
		return "result:" + result + ", scenedev:" + getScenedev() + ", ctrlinfo:" + getCtrlinfo();
	}
}
