package com.valrirex.protocol.app.cmd;

import java.io.IOException;

/**
 * A command the server sends to the app.
 */
public abstract class ServerCommand extends Command {

	/**
	 * Returns ServerCommand so chained calls keep the server command type.
	 */
	@Override
	public ServerCommand setVerAndSerNum(byte protocolVer, short serNum) {
		super.setVerAndSerNum(protocolVer, serNum);
		return this;
	}

	@Override
	public abstract ServerCommand readBytes(byte[] data) throws IOException;
}
