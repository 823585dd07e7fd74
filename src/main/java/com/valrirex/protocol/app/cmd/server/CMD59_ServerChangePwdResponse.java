/*
 * Server reply to a password change with no payload: writeBytes emits only command byte 0x59,
 * readBytes keeps just the first byte, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 修改密码响应
 * 
 * 
 */
public class CMD59_ServerChangePwdResponse extends ServerCommand {

	public final static byte Command = 0x59;

	public CMD59_ServerChangePwdResponse() {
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
