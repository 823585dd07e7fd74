package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

/**
 * Client command with no payload: the frame is the single command byte.
 */
public class CMD34_QuerySceneList extends ClientCommand{
	public static final byte Command = 52;/*52*/

	public CMD34_QuerySceneList() {
		super();
		this.CMDByte = CMD34_QuerySceneList.Command;
	}

	@Override
	public byte[] writeBytes() {
		return new byte[] { this.CMDByte };
	}

	@Override
	public ClientCommand readBytes(byte[] context) {
		ClientCommand cmd = this;
		if (context == null) {
			cmd = null;
		} else {
			// Bytes after the first are ignored; a null array gives null, an empty one throws.
			this.CMDByte = context[0];
		}
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
}
