/*
 * Holds a groupId and a single ControlDeviceInfo. Unlike the byte-coded commands it extends
 * JSONObject directly, so it has no CMDByte field.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.JSONObject;

public class CMD7D_Object extends JSONObject {

	private static final long serialVersionUID = 294591505810227778L;
	public String groupId;
	public ControlDeviceInfo deviceInfo;

	public CMD7D_Object(String groupId, ControlDeviceInfo deviceInfo) {
		super();
		this.groupId = groupId;
		this.deviceInfo = deviceInfo;
	}
}
