/*
 * Plain mutable bean of the fields every device kind shares, extending JSONObject so that the same
 * object can travel as JSON. RawDevice adds the hex state, and typed subclasses such as
 * NuodeDevice preset the type in their constructors. Setters store values as given, with no
 * checks, and toString joins the fields as key:value pairs.
 */
package com.valrirex.protocol.common.device;

import com.valrirex.protocol.app.object.JSONObject;

/**
 * What every device has, whatever its kind: identity, naming, kind and connection flags.
 */
public class Device extends JSONObject {

	private static final long serialVersionUID = -2474396379306183446L;

	private String id;
	private String pid;
	private String name;
	private String place;
	private String version;
	/**
	 * The numeric kind fields are 0 until set. NuodeDevice's constructor sets type to 20, and
	 * RawDevice's full constructor sets both from its arguments.
	 */
	private int category;
	private int type;
	private boolean online;
	private boolean center;
	private int iconVer;
	private String iconUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isCenter() {
		return center;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	public int getIconVer() {
		return iconVer;
	}

	public void setIconVer(int iconVer) {
		this.iconVer = iconVer;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Prints nine fields in declaration order and leaves out iconVer and iconUrl. An unset string
	 * prints as null, and RawDevice wraps this text in parentheses with its state appended.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id:").append(getId());
		builder.append(", pid:").append(getPid());
		builder.append(", name:").append(getName());
		builder.append(", place:").append(getPlace());
		builder.append(", version:").append(getVersion());
		builder.append(", category:").append(getCategory());
		builder.append(", type:").append(getType());
		builder.append(", online:").append(isOnline());
		builder.append(", center:").append(isCenter());
		return builder.toString();
	}
}
