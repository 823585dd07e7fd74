/*
 * Group-list request with no payload: it encodes to the single command byte, and decoding reads
 * only that byte.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

public class CMD7B_GetAllGroupInfo extends ClientCommand {

	public final static byte Command = (byte) 0x7B;

	public CMD7B_GetAllGroupInfo() {
		super();
		this.CMDByte = Command;
	}

	@Override
	public byte[] writeBytes()
	{
		return new byte[] { CMDByte };
	}

	@Override
	public ClientCommand readBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		CMDByte = data[0];

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// No fields are shown, so the result is the empty string.
		return builder.toString();
	}

}
