/*
 * Carries a command code, a devid and a list of TimerInfo. The list is stored by reference, so
 * later changes the caller makes to it show up here.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.common.Utils;

import java.util.List;

public class CMD25_Object extends CommandObject {
	private static final long serialVersionUID = 1121297484655327577L;
	public String devid;
	public List<TimerInfo> timerList;

	public CMD25_Object(byte CMDByte, String devid, List<TimerInfo> timerList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.devid = devid;
		this.timerList = timerList;
	}

}
