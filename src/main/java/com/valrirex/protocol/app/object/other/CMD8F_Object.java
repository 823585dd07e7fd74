/*
 * Wraps one CommandObject as queryCMD, so any CommandObject subtype, with its own code and
 * payload, can be nested inside.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CMD8F_Object extends JSONObject {

	private static final long serialVersionUID = -8997986723346354027L;
	public CommandObject queryCMD;

	public CMD8F_Object(CommandObject queryCMD) {
		super();
		this.queryCMD = queryCMD;
	}

}
