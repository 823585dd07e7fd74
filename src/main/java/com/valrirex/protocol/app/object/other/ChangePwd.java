/*
 * Holds a UserInfo and a valicode string behind getters and setters. It has no constructor of its
 * own, so an instance starts with both values null until the setters fill them.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.UserInfo;

public class ChangePwd extends JSONObject {
	private static final long serialVersionUID = 1L;
	private UserInfo userInfo;
	private String valicode;

	public String getValicode() {
		return valicode;
	}

	public void setValicode(String valicode) {
		this.valicode = valicode;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
