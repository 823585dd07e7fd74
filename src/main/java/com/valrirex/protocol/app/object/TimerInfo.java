/*
 * Joins a schedule with the control state it applies. GroupTimerInfo keeps a list of these, one
 * per device, and TimerOperationResult carries the same two parts next to a result flag.
 */
package com.valrirex.protocol.app.object;

/**
 * A timer of one device: when it runs (schedinfo) and what it sets the device to (ctrlinfo).
 */
public class TimerInfo extends JSONObject {

	private static final long serialVersionUID = 7712283907498924617L;

	private TimerTask schedinfo;
	/**
	 * Holds the ControlDeviceInfo that was passed in, so changes made to that object later show
	 * here too.
	 */
	private ControlDeviceInfo ctrlinfo;

	public TimerInfo() {
	}

	public TimerInfo(TimerTask schedinfo, ControlDeviceInfo ctrlinfo) {
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	public ControlDeviceInfo getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(ControlDeviceInfo ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("schedinfo:").append(getSchedinfo());
		builder.append(", ctrlinfo:").append(getCtrlinfo());
		return builder.toString();
	}
}
