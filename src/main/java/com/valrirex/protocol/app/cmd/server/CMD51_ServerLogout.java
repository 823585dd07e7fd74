/*
 * Server logout command with no payload: writeBytes sends only command byte 0x51, readBytes keeps
 * just the first byte, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 注销指令
 * 
 * 
 */
public class CMD51_ServerLogout extends ServerCommand {

	public final static byte Command = 0x51;

	public CMD51_ServerLogout() {
		this.CMDByte = Command;
	}

	@Override
	public byte[] writeBytes() {
		return new byte[] { CMDByte };
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {

		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}

}
