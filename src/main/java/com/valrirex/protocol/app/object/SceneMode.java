/*
 * A scene reduced to two strings, its id and its display name, set by the constructor or the
 * setters.
 */
package com.valrirex.protocol.app.object;

/**
 * A scene: its id and name.
 */
public class SceneMode extends JSONObject {

	private static final long serialVersionUID = -7129391880245567025L;

	private String sceneid;
	private String name;

	public SceneMode() {
	}

	public SceneMode(String sceneid, String name) {
		this.sceneid = sceneid;
		this.name = name;
	}

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * For example, ("s1", "Home") prints as "sceneid:s1, name:Home".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneid:").append(getSceneid());
		builder.append(", name:").append(getName());
		return builder.toString();
	}
}
