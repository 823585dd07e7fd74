package com.valrirex.protocol.app.object.device;

import com.valrirex.protocol.common.device.entity.PlugDevice;

/**
 * A plain appliance the user lists beside the smart devices (CMD26 to CMD2D); it is switched
 * through its ways like a plug.
 */
public class NormalDevice extends PlugDevice {

	/**
	 * Fixed here so the serialized form does not hinge on a computed default.
	 */
	private static final long serialVersionUID = 2871364082474452315L;

}
