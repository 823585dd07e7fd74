/*
 * Server reply to a forgotten-password request with no payload: writeBytes sends only command byte
 * 0x61, readBytes stores the first byte, and toString gives an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 忘记密码请求响应
 * 
 * 
 */
public class CMD61_ServerForgetPwdResponse extends ServerCommand {

	public final static byte Command = 0x61;

	public CMD61_ServerForgetPwdResponse() {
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
