/*
 * Pairs a groupId with the inherited command code, which the constructor converts from a byte
 * using Utils.byte2Int.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD83_Object extends CommandObject {

	private static final long serialVersionUID = -1583790047528539822L;
	public String groupId;

	public CMD83_Object(byte CMDByte, String groupId) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.groupId = groupId;
	}

}
