/*
 * Wraps a CommandObject as queryCMD together with an integer count. Neither value is checked, so a
 * null query or a negative count is kept as given.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CMD90_Object extends JSONObject {

	private static final long serialVersionUID = 8362095080017724434L;
	public CommandObject queryCMD;
	public int count;

	public CMD90_Object(CommandObject queryCMD, int count) {
		super();
		this.queryCMD = queryCMD;
		this.count = count;
	}

}
