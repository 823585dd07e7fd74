/*
 * Server reply for a successful registration with no payload: writeBytes sends only command byte
 * 0x6B, readBytes stores the first byte, and toString is empty.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 服务器注册成功响应
 * 
 * 
 */
public class CMD6B_ServerRegisterSucc extends ServerCommand {

	public final static byte Command = 0x6B;

	public CMD6B_ServerRegisterSucc() {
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
