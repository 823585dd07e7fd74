/*
 * Carries one schedid string. The no-argument constructor leaves it null until the public field is
 * assigned.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class DelTimer extends JSONObject {
	private static final long serialVersionUID = 8748116963656367738L;
	public String schedid;

	public DelTimer() {
		super();
	}

	public DelTimer(String schedid) {
		super();
		this.schedid = schedid;
	}

}
