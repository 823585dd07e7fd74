/*
 * Bundles six public fields: pass, mac, name, place, an integer deviceType and attach. The
 * no-argument constructor leaves the strings null and deviceType 0, so callers may fill the fields
 * one by one.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class AddMasterDevice extends JSONObject {
	private static final long serialVersionUID = 7485988411445653408L;
	public String pass;
	public String mac;
	public String name;
	public String place;
	public int deviceType;
	public String attach;

	public AddMasterDevice() {
		super();
	}

	public AddMasterDevice(String pass, String mac, String name, String place,
			int deviceType, String attach) {
		super();
		this.pass = pass;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.deviceType = deviceType;
		this.attach = attach;
	}
}
