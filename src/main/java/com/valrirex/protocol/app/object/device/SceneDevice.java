/*
 * Holds a scene id and an enabled flag with getters, setters and a toString that prints both
 * values; a default instance prints "(sceneid:null, enabled:false)".
 */
package com.valrirex.protocol.app.object.device;

import com.valrirex.protocol.app.object.JSONObject;

public class SceneDevice extends JSONObject {
	private static final long serialVersionUID = -200491005926202277L;
	private boolean enabled;
	private String sceneid;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public SceneDevice() {
		super();
	}
	
	/**
	 * Assigns through the setters rather than the fields, so a subclass that overrides setSceneid
	 * or setEnabled also runs its version here.
	 */
	public SceneDevice(String sceneid,boolean enable) {
		super();
		this.setSceneid(sceneid);
		this.setEnabled(enable);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("sceneid:").append(getSceneid());
		sb.append(", enabled:").append(isEnabled());
		sb.append(")");
		return sb.toString();
	}
}
