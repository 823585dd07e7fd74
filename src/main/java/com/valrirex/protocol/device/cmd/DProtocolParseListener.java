/*
 * Callback that receives a decoded frame's attachment, command byte, version and payload.
 */
package com.valrirex.protocol.device.cmd;

public interface DProtocolParseListener {
	public void doParse(Object attachment,byte cmd,byte[] ver,byte[] data);
}
