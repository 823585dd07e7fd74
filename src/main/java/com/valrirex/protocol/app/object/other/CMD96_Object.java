/*
 * Holds a mac string, an integer queryType and a list of TriggerInfo entries. All three are
 * assigned straight from the constructor arguments, and the list is kept by reference.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.TriggerInfo;

import java.util.List;

public class CMD96_Object extends JSONObject {

	private static final long serialVersionUID = 4056855048896651231L;
	public String mac;
	public int queryType;
	public List<TriggerInfo> triggerInfos;

	public CMD96_Object(String mac, int queryType,
			List<TriggerInfo> triggerInfos) {
		super();
		this.mac = mac;
		this.queryType = queryType;
		this.triggerInfos = triggerInfos;
	}

}
