/*
 * Pairs the inherited command code with a list of RawDevice entries. The constructor converts the
 * code byte through Utils.byte2Int and keeps the caller's list reference as it is.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.RawDevice;

import java.util.List;

public class CMD05_Object extends CommandObject {
	private static final long serialVersionUID = -7175870990107652097L;
	public List<RawDevice> deviceList;

	public CMD05_Object(byte CMDByte, List<RawDevice> deviceList) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.deviceList = deviceList;
	}

}
