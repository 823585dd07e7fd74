package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.common.device.RawDevice;
import java.util.List;

/**
 * Body of CMD8E: the group that was switched and its devices with their new states.
 */
public class CMD8E_Object extends JSONObject {
	private static final long serialVersionUID = -6519207797433580497L;
	public String groupId;
	public List<RawDevice> rawDeviceList;

	/**
	 * No no-arg constructor is declared. The list is kept by reference, and the public fields can
	 * still change afterwards.
	 */
	public CMD8E_Object(String groupId, List<RawDevice> rawDeviceList) {
		super();
		this.groupId = groupId;
		this.rawDeviceList = rawDeviceList;
	}

	@Override
	public String toString() {
		return "groupId:" + groupId + ", rawDeviceList:" + rawDeviceList;
	}
}
