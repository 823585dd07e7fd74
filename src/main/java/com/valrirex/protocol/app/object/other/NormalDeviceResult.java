/*
 * Reply body for adding a plain appliance: a result flag and the NormalDevice, both public fields
 * set by the single constructor.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.device.NormalDevice;

/**
 * Body of CMD27: whether the device was added, and the device.
 */
public class NormalDeviceResult extends JSONObject {
	private static final long serialVersionUID = 1617052286349339519L;
	public boolean result;
	public NormalDevice info;

	public NormalDeviceResult(boolean result, NormalDevice info) {
		super();
		this.result = result;
		this.info = info;
	}

	@Override
	public String toString() {
		// For example, true with no device prints as "result:true, info:null".
		return "result:" + result + ", info:" + info;
	}
}
