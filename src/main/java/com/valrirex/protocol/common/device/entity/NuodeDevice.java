package com.valrirex.protocol.common.device.entity;

/**
 * Type 20: a multi-way switch panel; its state is its list of ways, as a plug's is.
 */
public class NuodeDevice extends PlugDevice {

	private static final long serialVersionUID = -4713393003627771905L;

	public NuodeDevice() {
		// Runs after PlugDevice's constructor, so type 20 wins over any type set there.
		setType(20);
	}
}
