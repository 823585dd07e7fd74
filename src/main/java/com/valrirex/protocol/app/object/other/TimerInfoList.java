/*
 * Pairs a devid with a list of TimerInfo. It has the same payload as CMD25_Object but extends
 * JSONObject directly, so it carries no command code.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.TimerInfo;

import java.util.List;

public class TimerInfoList extends JSONObject {

	private static final long serialVersionUID = 6874693611001541532L;
	public String devid;
	public List<TimerInfo> timerList;

	public TimerInfoList() {
		super();
	}

	public TimerInfoList(String devid, List<TimerInfo> timerList) {
		super();
		this.devid = devid;
		this.timerList = timerList;
	}

}
