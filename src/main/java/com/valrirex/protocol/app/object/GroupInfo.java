/*
 * Holds one group of devices with its name and timers. The four-argument constructor fills the
 * typed deviceList and leaves rawDeviceList null, so rawDeviceList only gets a value through its
 * setter. Every getter returns the stored list itself, not a copy. toString prints both device
 * lists and the timer list, each through its own toString.
 */
package com.valrirex.protocol.app.object;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import java.util.List;

/**
 * A group of devices with its timers. deviceList is the typed form, rawDeviceList the form that travels (ProtocolUtils.prepareTransfer and endTransfer move between them).
 */
public class GroupInfo extends JSONObject {

	private static final long serialVersionUID = -1585434917839853446L;

	private String groupId;
	private String groupName;
	private List<CommonDevice> deviceList;
	/**
	 * No constructor sets this field, so it stays null until setRawDeviceList is called.
	 */
	private List<RawDevice> rawDeviceList;
	private List<GroupTimerInfo> groupTimerList;

	public GroupInfo() {
	}

	/**
	 * Stores the lists the caller passes, so later changes to those lists show through this
	 * object.
	 */
	public GroupInfo(String groupId, String groupName, List<CommonDevice> deviceList, List<GroupTimerInfo> groupTimerList) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.deviceList = deviceList;
		this.groupTimerList = groupTimerList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<CommonDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<CommonDevice> deviceList) {
		this.deviceList = deviceList;
	}

	public List<RawDevice> getRawDeviceList() {
		return rawDeviceList;
	}

	public void setRawDeviceList(List<RawDevice> rawDeviceList) {
		this.rawDeviceList = rawDeviceList;
	}

	public List<GroupTimerInfo> getGroupTimerList() {
		return groupTimerList;
	}

	public void setGroupTimerList(List<GroupTimerInfo> groupTimerList) {
		this.groupTimerList = groupTimerList;
	}

	/**
	 * A null field or list appends as the text "null" rather than failing.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(getGroupId());
		builder.append(", groupName:").append(getGroupName());
		builder.append(", deviceList:").append(getDeviceList());
		builder.append(", rawDeviceList:").append(getRawDeviceList());
		builder.append(", groupTimerList:").append(getGroupTimerList());
		return builder.toString();
	}
}
