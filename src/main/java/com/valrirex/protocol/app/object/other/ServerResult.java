/*
 * Holds one public boolean result, false until it is assigned, and prints it as "result:true" or
 * "result:false".
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class ServerResult extends JSONObject {
	private static final long serialVersionUID = 2124624475424898871L;
	public boolean result;

	@Override
	public String toString() {
		return "result:" + this.result;
	}
}
