/*
 * Reply with command byte 0x8A that reuses its parent's group id, schedule and device list; each
 * constructor sets CMDByte only after the parent constructor has run.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerTask;
import java.util.List;

/**
 * 命令ID:0x8A <CMD85_Object>, the answer to CMD89, in the form of CMD86.
 */
public class CMD8A_ServerModifyGroupTImerSucc extends CMD86_ServerAddGroupTimerSucc {

	/**
	 * The cast is needed because 0x8A is 138, above the byte range, so the stored value is -118.
	 */
	public static final byte Command = (byte) 0x8A;

	public CMD8A_ServerModifyGroupTImerSucc() {
		CMDByte = Command;
	}

	public CMD8A_ServerModifyGroupTImerSucc(String groupId, TimerTask schedinfo, List<ControlDeviceInfo> list) {
		super(groupId, schedinfo, list);
		CMDByte = Command;
	}
}
