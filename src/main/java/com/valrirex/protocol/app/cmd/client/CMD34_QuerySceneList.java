/*
 * Encodes a scene-list query with no payload: writing yields the single command byte 0x34, and
 * reading keeps only the first byte.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

public class CMD34_QuerySceneList extends ClientCommand{
	public static final byte Command = 0x34;

	public CMD34_QuerySceneList() {
		super();
		this.CMDByte = CMD34_QuerySceneList.Command;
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
			// Any bytes after the first are ignored; an empty array throws here.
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
