/*
 * Reply body for a timer delete: a result flag and the TimerTask, both public fields set by the
 * single constructor.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.TimerTask;

/**
 * Body of CMD23: whether the timer was deleted, and which.
 */
public class DelTimerResult extends JSONObject {
	private static final long serialVersionUID = 4950478839441364313L;
	public boolean result;
	public TimerTask schedinfo;

	public DelTimerResult(boolean result, TimerTask schedinfo) {
		super();
		this.result = result;
		this.schedinfo = schedinfo;
	}

	@Override
	public String toString() {
		// For example, false with no timer prints as "result:false, schedinfo:null".
		return "result:" + result + ", schedinfo:" + schedinfo;
	}
}
