/*
 * Holds devid, name and place strings with a no-argument and a full constructor. toString prints
 * all three in order, so a default instance shows "devid:null, name:null, place:null".
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class ModifyDevice extends JSONObject {
	private static final long serialVersionUID = -2931150774147053463L;
	public String devid;
	public String name;
	public String place;

	public ModifyDevice() {
		super();
	}

	public ModifyDevice(String devid, String name, String place) {
		super();
		this.devid = devid;
		this.name = name;
		this.place = place;
	}

	@Override
	public String toString() {
		return "devid:" + this.devid + ", name:" + this.name + ", place:"
				+ this.place;
	}
}
