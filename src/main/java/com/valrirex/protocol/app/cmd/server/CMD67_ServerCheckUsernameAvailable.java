/*
 * Server answer to a username availability check with no payload: writeBytes emits only command
 * byte 0x67, readBytes stores the first byte, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 服务器检查用户名是否可用的返回
 * 
 * 
 */
public class CMD67_ServerCheckUsernameAvailable extends ServerCommand {

	public final static byte Command = 0x67;

	public CMD67_ServerCheckUsernameAvailable() {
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
