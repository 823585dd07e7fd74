/*
 * Couples a command code with a list of SceneDeviceInfo entries. The constructor does no checks,
 * so a null or empty list is stored unchanged.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.SceneDeviceInfo;
import com.valrirex.protocol.common.Utils;

import java.util.List;

public class CMD3D_Object extends CommandObject {
	private static final long serialVersionUID = 685856621627718019L;
	public List<SceneDeviceInfo> sceneDeviceList;

	public CMD3D_Object(byte CMDByte, List<SceneDeviceInfo> sceneDeviceList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.sceneDeviceList = sceneDeviceList;
	}

}
