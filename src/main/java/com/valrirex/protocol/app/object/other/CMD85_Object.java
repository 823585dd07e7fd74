/*
 * Bundles a groupId, a TimerTask schedinfo, a list of ControlDeviceInfo, an integer controlType
 * and two more lists, one of integer device types and one of SNDeviceTypeObject entries.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.SNDeviceTypeObject;
import com.valrirex.protocol.app.object.TimerTask;

import java.util.List;

public class CMD85_Object extends JSONObject {
	private static final long serialVersionUID = 3819503351004524646L;
	public String groupId;
	public TimerTask schedinfo;
	public List<ControlDeviceInfo> ctrlinfoList;
	public int controlType;
	public List<Integer> deviceTypeList;
	public List<SNDeviceTypeObject> snTypeList;

	/**
	 * Leaves every reference null and controlType 0, so the fields can be filled one at a time.
	 * The full constructor instead takes all six at once and copies none of the lists.
	 */
	public CMD85_Object() {
		super();
	}
	
	public CMD85_Object(String groupId, TimerTask schedinfo, List<ControlDeviceInfo> ctrlinfoList, int controlType,
			List<Integer> deviceTypeList, List<SNDeviceTypeObject> snTypeList) {
		super();
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfoList = ctrlinfoList;
		this.controlType = controlType;
		this.deviceTypeList = deviceTypeList;
		this.snTypeList = snTypeList;
	}
}
