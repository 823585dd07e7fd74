/*
 * Groups a list of ControlDeviceInfo under one groupId. It extends JSONObject rather than
 * CommandObject, so it carries no command code, and it keeps the list by reference.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.JSONObject;

import java.util.List;

public class CMD81_Object extends JSONObject {

	private static final long serialVersionUID = 1598059172321493105L;
	public String groupId;
	public List<ControlDeviceInfo> deviceList;

	public CMD81_Object(String groupId, List<ControlDeviceInfo> deviceList) {
		super();
		this.groupId = groupId;
		this.deviceList = deviceList;
	}
}
