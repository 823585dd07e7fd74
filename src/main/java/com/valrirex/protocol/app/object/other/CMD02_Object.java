/*
 * Holds six public values: name, pass, a double offset, appid, snsId and snsType. There is no
 * no-argument constructor, so every instance is built with all six supplied at once.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CMD02_Object extends JSONObject {
	private static final long serialVersionUID = -7253946233545174730L;
	public String name;
	public String pass;
	public double offset;
	public int appid;
	public String snsId;
	public int snsType;

	public CMD02_Object(String name, String pass, double offset, int appid,
			String snsId, int snsType) {
		super();
		this.name = name;
		this.pass = pass;
		this.offset = offset;
		this.appid = appid;
		this.snsId = snsId;
		this.snsType = snsType;
	}

}
