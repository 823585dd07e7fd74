/*
 * Encodes a logout request with no payload: writing yields just command byte 0x50, and reading
 * keeps only the first byte.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

public class CMD50_Logout extends ClientCommand {
	public static final byte Command = 0x50;

	public CMD50_Logout() {
		super();
		this.CMDByte = CMD50_Logout.Command;
	}

	@Override
	public byte[] writeBytes() {
		return new byte[] { this.CMDByte };
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		ClientCommand cmd = this;
		if (bytes == null) {
			cmd = null;
		} else {
			this.CMDByte = bytes[0];
		}
		// Returns null only when bytes is null; an empty array throws on bytes[0] instead.
		return cmd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
}
