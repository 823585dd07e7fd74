/*
 * Bundles seven public fields, set either one by one or through the full constructor, plus a
 * toString that lists them.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class AddSlaveDevice extends JSONObject {
	private static final long serialVersionUID = 479417915278515731L;
	public String pass;
	public String sn;
	public String pid;
	public String name;
	public String place;
	public int type;
	public String attach;

	public AddSlaveDevice() {
		super();
	}

	public AddSlaveDevice(String pass, String sn, String pid, String name,
			String place, int type, String attach) {
		super();
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = type;
		this.attach = attach;
	}

	@Override
	public String toString() {
		// Lists every field except place. Null strings print as "null", so a default instance
		// yields "pass:null, sn:null, pid:null, name:null, type:0, attach:null".
		return "pass:" + this.pass + ", sn:" + this.sn + ", pid:" + this.pid
				+ ", name:" + this.name + ", type:" + this.type + ", attach:"
				+ this.attach;
	}
}
