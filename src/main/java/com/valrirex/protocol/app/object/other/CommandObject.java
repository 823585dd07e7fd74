/*
 * Serves as the base for the byte-coded command objects and holds one public int, CMDByte. The
 * subclasses set it, and it stays 0 with the no-argument constructor.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CommandObject extends JSONObject {

	private static final long serialVersionUID = 8885413310584601885L;
	public int CMDByte;

	public CommandObject() {
		super();
	}

	public CommandObject(int CMDByte) {
		super();
		this.CMDByte = CMDByte;
	}

}
