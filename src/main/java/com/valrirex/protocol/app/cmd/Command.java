package com.valrirex.protocol.app.cmd;

import java.io.IOException;

/**
 * An app protocol command: its command byte, the frame's protocol version and serial number, and
 * its body as written and read by the command itself.
 */
public abstract class Command {

	/**
	 * Each subclass constructor sets this. readBytes overwrites it with the first byte read.
	 */
	public byte CMDByte;

	/**
	 * Stays 0 until setVerAndSerNum is called.
	 */
	protected byte protocolVer = 0;

	protected short serNum = 0;

	public byte getProtocolVer() {
		return protocolVer;
	}

	public short getSerNum() {
		return serNum;
	}

	public Command setVerAndSerNum(byte protocolVer, short serNum) {
		this.protocolVer = protocolVer;
		this.serNum = serNum;
		return this;
	}

	public abstract byte[] writeBytes() throws IOException;

	public abstract Command readBytes(byte[] data) throws IOException;
}
