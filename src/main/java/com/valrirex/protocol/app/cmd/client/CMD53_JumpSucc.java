/*
 * Encodes a payload-free command 0x53: writeBytes emits the command byte alone, and readBytes
 * stores the first received byte, ignores the rest and returns null for a null array.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

@Deprecated
public class CMD53_JumpSucc extends ClientCommand {
	public static final byte Command = 0x53;

	public CMD53_JumpSucc() {
		super();
		this.CMDByte = CMD53_JumpSucc.Command;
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
		return cmd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
}
