/*
 * Holds a queryCMD, an offset and a length, as CMD91_Object does, plus a second CommandObject in
 * resultCMD. Both command fields accept any CommandObject subtype.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class CMD92_Object extends JSONObject {

	private static final long serialVersionUID = 7890351194666175956L;
	public CommandObject queryCMD;
	public int offset;
	public int length;
	public CommandObject resultCMD;

	public CMD92_Object(CommandObject queryCMD, int offset, int length,
			CommandObject resultCMD) {
		super();
		this.queryCMD = queryCMD;
		this.offset = offset;
		this.length = length;
		this.resultCMD = resultCMD;
	}

}
