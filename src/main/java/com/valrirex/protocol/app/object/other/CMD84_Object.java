/*
 * Carries a command code, a groupId and a list of RawDevice entries. The constructor converts the
 * code byte via Utils.byte2Int and stores the other two arguments unchanged.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.RawDevice;

import java.util.List;

public class CMD84_Object extends CommandObject  {
	private static final long serialVersionUID = -7459038153132119621L;
	public String groupId;
	public List<RawDevice> deviceList;
	public CMD84_Object(byte CMDByte, String groupId, List<RawDevice> deviceList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.groupId = groupId;
		this.deviceList = deviceList;
	}
	
}
