/*
 * Holds a single key string, set by the constructor or directly, and prints it as "key:" followed
 * by its value, or "null" if it has none.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;

public class LoginKey extends JSONObject {
	private static final long serialVersionUID = -2493712108340538903L;
	public String key;

	public LoginKey() {
		super();
	}

	public LoginKey(String key) {
		super();
		this.key = key;
	}

	@Override
	public String toString() {
		return "key:" + this.key;
	}
}
