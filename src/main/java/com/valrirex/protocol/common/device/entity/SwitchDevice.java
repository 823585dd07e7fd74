package com.valrirex.protocol.common.device.entity;

/**
 * Type 23, sub-type 2: a wall switch, carried in the full form of a socket.
 */
public class SwitchDevice extends SocketDevice {

	private static final long serialVersionUID = 5380962178014330281L;

	public SwitchDevice() {
		// Runs after SocketDevice's constructor, so sub-type 2 wins over any set there.
		setSubType(2);
	}
}
