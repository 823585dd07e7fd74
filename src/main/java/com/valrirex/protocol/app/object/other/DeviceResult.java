package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.common.device.RawDevice;

/**
 * Body of CMD0D and CMD0F: whether the device was added, and the device.
 */
public class DeviceResult extends JSONObject {
	private static final long serialVersionUID = -8870513963924498118L;
	public boolean result;
	public RawDevice rawDevice;

	/**
	 * The only constructor; rawDevice is kept by reference and the fields stay publicly writable.
	 */
	public DeviceResult(boolean result, RawDevice rawDevice) {
		super();
		this.result = result;
		this.rawDevice = rawDevice;
	}

	@Override
	public String toString() {
		return "result:" + result + ", rawDevice:" + rawDevice;
	}
}
