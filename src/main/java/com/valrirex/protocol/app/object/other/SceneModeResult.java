package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.SceneMode;

/**
 * Body of CMD2F: whether the scene was added, and the scene.
 */
public class SceneModeResult extends JSONObject {
	private static final long serialVersionUID = 7424553906131311393L;
	public boolean result;
	public SceneMode scene;

	/**
	 * The only constructor; scene is kept by reference and the fields stay publicly writable.
	 */
	public SceneModeResult(boolean result, SceneMode scene) {
		super();
		this.result = result;
		this.scene = scene;
	}

	@Override
	public String toString() {
		return "result:" + result + ", scene:" + scene;
	}
}
