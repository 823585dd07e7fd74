package com.valrirex.protocol.app.cmd;

import java.io.IOException;

/**
 * A command the app sends to the server.
 */
public abstract class ClientCommand extends Command {

	/**
	 * Returns ClientCommand so chained calls keep a type that sendCMD accepts.
	 */
	@Override
	public ClientCommand setVerAndSerNum(byte protocolVer, short serNum) {
		super.setVerAndSerNum(protocolVer, serNum);
		return this;
	}

	@Override
	public abstract ClientCommand readBytes(byte[] data) throws IOException;
}
