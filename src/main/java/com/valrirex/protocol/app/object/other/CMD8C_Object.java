/*
 * Carries a command code, a groupId and a list of GroupTimerInfo. The code passes through
 * Utils.byte2Int first, while groupId and the list are stored exactly as given, null included.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.common.Utils;

import java.util.List;

public class CMD8C_Object extends CommandObject {

	private static final long serialVersionUID = 2493638717372123712L;
	public String groupId;
	public List<GroupTimerInfo> groupTimerInfoList;

	public CMD8C_Object(byte CMDByte, String groupId,
			List<GroupTimerInfo> groupTimerInfoList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.groupId = groupId;
		this.groupTimerInfoList = groupTimerInfoList;
	}

}
