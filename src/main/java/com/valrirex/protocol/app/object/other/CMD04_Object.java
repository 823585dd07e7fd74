/*
 * Wraps only the inherited CMDByte, which the constructor sets from a byte after passing it
 * through Utils.byte2Int.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.common.Utils;

public class CMD04_Object extends CommandObject {
	private static final long serialVersionUID = 4330290345655471755L;

	public CMD04_Object(byte CMDByte) {
		super();
		this.CMDByte = Utils.byte2Int(CMDByte);
	}

}
