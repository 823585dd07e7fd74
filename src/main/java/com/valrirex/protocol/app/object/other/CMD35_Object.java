/*
 * Pairs the command code from Utils.byte2Int with a list of SceneMode objects, kept as the
 * caller's own list rather than a copy.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.SceneMode;
import com.valrirex.protocol.common.Utils;

import java.util.List;

public class CMD35_Object extends CommandObject {
	private static final long serialVersionUID = 5819667638429924505L;
	public List<SceneMode> sceneList;

	public CMD35_Object(byte CMDByte, List<SceneMode> sceneList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.sceneList = sceneList;
	}

}
