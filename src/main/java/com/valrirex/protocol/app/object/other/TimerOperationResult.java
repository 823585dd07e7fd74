/*
 * Reply body for adding or changing a timer: a result flag, the schedule and the control state,
 * all public fields set by the single constructor.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.TimerTask;

/**
 * Body of CMD19 and CMD21: whether the timer was added or changed, and the timer.
 */
public class TimerOperationResult extends JSONObject {
	private static final long serialVersionUID = -4302441618377367164L;
	public boolean result;
	public TimerTask schedinfo;
	/**
	 * Uses the ControlDeviceInfo form, so it can hold either the typed device with its control
	 * indexes or the raw device with its mask.
	 */
	public ControlDeviceInfo ctrlinfo;

	public TimerOperationResult(boolean result, TimerTask schedinfo, ControlDeviceInfo ctrlinfo) {
		super();
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		return "result:" + result + ", schedinfo:" + schedinfo + ", ctrlinfo:" + ctrlinfo;
	}
}
