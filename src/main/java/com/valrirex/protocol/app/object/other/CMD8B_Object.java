/*
 * Pairs a groupId with the inherited command code, which is converted from the constructor's byte
 * through Utils.byte2Int.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD8B_Object extends CommandObject {

	private static final long serialVersionUID = 4112589237752193247L;
	public String groupId;

	public CMD8B_Object(byte CMDByte, String groupId) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
		this.groupId = groupId;
	}

}
