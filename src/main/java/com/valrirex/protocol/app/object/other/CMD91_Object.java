/*
 * Wraps a CommandObject with an integer offset and length. The constructor parameter is named
 * cmdObject but is stored in the queryCMD field.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CMD91_Object extends JSONObject {

	private static final long serialVersionUID = -4230295957567053800L;
	public CommandObject queryCMD;
	public int offset;
	public int length;

	public CMD91_Object(CommandObject cmdObject, int offset, int length) {
		super();
		this.queryCMD = cmdObject;
		this.offset = offset;
		this.length = length;
	}

}
