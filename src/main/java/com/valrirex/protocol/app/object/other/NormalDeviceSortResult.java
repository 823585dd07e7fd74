/*
 * Reply body for reordering plain appliances: a result flag and the devices listed in their new
 * order, both public fields.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.device.NormalDevice;
import java.util.List;

/**
 * Body of CMD2B: whether the devices were sorted, and their new order.
 */
public class NormalDeviceSortResult extends JSONObject {
	private static final long serialVersionUID = -2398101604785939203L;
	public boolean result;
	public List<NormalDevice> info;

	/**
	 * Stores the given list reference. The flag and the list are set independently, so a false
	 * result can still carry a list.
	 */
	public NormalDeviceSortResult(boolean result, List<NormalDevice> info) {
		super();
		this.result = result;
		this.info = info;
	}

	@Override
	public String toString() {
		return "result:" + result + ", info:" + info;
	}
}
