/*
 * Holds nothing but the inherited CMDByte, set from the constructor's byte via Utils.byte2Int.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD34_Object extends CommandObject {

	private static final long serialVersionUID = 8329372134130380542L;

	public CMD34_Object(byte CMDByte) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
	}

}
