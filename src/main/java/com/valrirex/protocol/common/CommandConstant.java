/*
 * Fixed header bytes and version values for the device, app and UDP protocols.
 */
package com.valrirex.protocol.common;

public class CommandConstant {

	public final static byte[] DEVICE_PROTOCOL_HEADER = {(byte)0xff,(byte)0xff};
	/**
	 * ResolvePacketUtil compares the first two bytes of each packet with these.
	 */
	public final static byte[] APP_PROTOCOL_HEADER = {(byte)0xaa,(byte)0xaa};
	public final static byte[] UDP_PROTOCOL_HEADER = {(byte)0xee,(byte)0xee};
	public final static byte APP_PROTOCOL_VER = (byte)0x00;
	public final static byte UDP_PROTOCOL_VER = (byte)0x00;
	public final static byte DEVICE_PROTOCOL_VER = (byte)0x00;
	public final static String PROTO_VER = "2.0.0";
	
}
