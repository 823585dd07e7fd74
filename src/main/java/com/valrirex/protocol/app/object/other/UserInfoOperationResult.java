package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.UserInfo;

/**
 * Body of CMD03 and the other user replies: whether it succeeded, and the user.
 */
public class UserInfoOperationResult extends JSONObject {
	private static final long serialVersionUID = 2850040934412312436L;
	public boolean result;
	public UserInfo info;

	/**
	 * The only constructor; info is kept by reference and the fields stay publicly writable.
	 */
	public UserInfoOperationResult(boolean result, UserInfo info) {
		super();
		this.result = result;
		this.info = info;
	}

	@Override
	public String toString() {
		return "result:" + result + ", info:" + info;
	}
}
