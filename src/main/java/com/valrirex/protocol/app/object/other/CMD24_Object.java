/*
 * Pairs the inherited command code, converted from a byte by Utils.byte2Int, with a single devid
 * string.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD24_Object extends CommandObject {
	private static final long serialVersionUID = 3409439706020514442L;
	public String devid;

	public CMD24_Object(byte CMDByte, String devid) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.devid = devid;
	}
}
