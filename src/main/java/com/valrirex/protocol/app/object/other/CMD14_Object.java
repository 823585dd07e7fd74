/*
 * Holds an integer modifyType together with two UserInfo values, oldValue and value, so both
 * snapshots travel in one object with their kind of change.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.UserInfo;

public class CMD14_Object extends JSONObject {
	private static final long serialVersionUID = -7526271817660081076L;
	public int modifyType;
	public UserInfo oldValue;
	public UserInfo value;

	public CMD14_Object(int modifyType, UserInfo oldValue, UserInfo value) {
		super();
		this.modifyType = modifyType;
		this.oldValue = oldValue;
		this.value = value;
	}

}
