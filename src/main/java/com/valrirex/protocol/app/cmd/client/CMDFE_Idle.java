/*
 * Builds and parses a one-byte frame that holds only the command byte 0xFE. writeBytes emits that
 * byte, and readBytes copies the first incoming byte into CMDByte and returns null for a null
 * array.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

@Deprecated
public class CMDFE_Idle extends ClientCommand {
	
	public static final byte Command = (byte) 0xFE;
	/**
	 * 0xFE
	 */
	@Deprecated
	public CMDFE_Idle() {
		super();
		CMDByte = Command;
	}
	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ClientCommand#writeBytes()
	 */
	@Override
	public byte[] writeBytes() {
		return new byte[]{CMDByte};
	}

	/* (non-Javadoc)
	 * @see com.valrirex.protocol.app.cmd.ClientCommand#readBytes(byte[])
	 */
	@Override
	public ClientCommand readBytes(byte[] bytes) {
		ClientCommand result = this;
		if (bytes == null) {
			result = null;
		}else{
			// Only the first byte is read, and an empty array throws here.
			CMDByte = bytes[0];
		}
		return result;
	}

	@Override
	public String toString() {
		return "";
	}

}
