package com.valrirex.protocol.app.object.device;

import com.valrirex.protocol.common.device.entity.SocketDevice;

/**
 * A type 23 device of a sub-type this library has no class of its own for; it is carried in the
 * full form of a socket.
 */
public class YSLDevice extends SocketDevice {

	/**
	 * Fixed here so the serialized form does not hinge on a computed default.
	 */
	private static final long serialVersionUID = -6083187404935620118L;

}
