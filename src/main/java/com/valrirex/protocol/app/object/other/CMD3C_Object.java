/*
 * Pairs a command code, converted from a byte through Utils.byte2Int, with one sceneid string.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD3C_Object extends CommandObject {
	private static final long serialVersionUID = 1107632059877160882L;
	public String sceneid;

	public CMD3C_Object(byte CMDByte, String sceneid) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.sceneid = sceneid;
	}
}
