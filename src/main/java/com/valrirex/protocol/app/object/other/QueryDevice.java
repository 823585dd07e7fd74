/*
 * Carries one devid string, set by the constructor or directly, and prints it as "devid:" plus its
 * value, so a default instance shows "devid:null".
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class QueryDevice extends JSONObject {
	private static final long serialVersionUID = -9137967911514205503L;
	public String devid;

	public QueryDevice() {
		super();
	}

	public QueryDevice(String devid) {
		super();
		this.devid = devid;
	}

	@Override
	public String toString() {
		return "devid:" + this.devid;
	}
}
