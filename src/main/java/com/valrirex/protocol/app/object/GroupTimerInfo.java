/*
 * Pairs a group id with the per-device timers of one group timer. The two values are set together
 * by the constructor or separately by the setters. toString prints the id and the list's own
 * string.
 */
package com.valrirex.protocol.app.object;

import java.util.List;

/**
 * A timer of a group: one TimerInfo per device of the group, all sharing the schedule.
 */
public class GroupTimerInfo extends JSONObject {

	private static final long serialVersionUID = -4167020713788493853L;

	private String groupId;
	/**
	 * Each TimerInfo here carries its own schedule and control state, and this class does not
	 * compare the schedules with each other.
	 */
	private List<TimerInfo> timerInfoList;

	public GroupTimerInfo() {
	}

	public GroupTimerInfo(String groupId, List<TimerInfo> timerInfoList) {
		this.groupId = groupId;
		this.timerInfoList = timerInfoList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<TimerInfo> getTimerInfoList() {
		return timerInfoList;
	}

	public void setTimerInfoList(List<TimerInfo> timerInfoList) {
		this.timerInfoList = timerInfoList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(getGroupId());
		builder.append(", timerInfoList:").append(getTimerInfoList());
		return builder.toString();
	}
}
