/*
 * Links a scene's device entry with the Device state the scene applies. SceneDeviceInfoResult
 * builds on this pair by adding a result flag, and it reads both fields back through these getters
 * in its own toString.
 */
package com.valrirex.protocol.app.object;

import com.valrirex.protocol.app.object.device.SceneDevice;
import com.valrirex.protocol.common.device.Device;

/**
 * A device of a scene (scenedev) and the state the scene sets it to (ctrlinfo).
 */
public class SceneDeviceInfo extends JSONObject {

	private static final long serialVersionUID = 5219608434307367036L;

	private SceneDevice scenedev;
	/**
	 * Declared as the base Device type, so an instance of any Device subclass can be stored here,
	 * and it prints through that object's own toString.
	 */
	private Device ctrlinfo;

	public SceneDeviceInfo() {
	}

	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	public SceneDevice getScenedev() {
		return scenedev;
	}

	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("scenedev:").append(getScenedev());
		builder.append(", ctrlinfo:").append(getCtrlinfo());
		return builder.toString();
	}
}
