/*
 * Server notice that a verification code matched, with no payload: writeBytes sends only command
 * byte 0x72, readBytes keeps the first byte, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 服务器验证码匹配成功
 * 
 * 
 */
public class CMD72_ServerVerifyCodeSucc extends ServerCommand {

	public final static byte Command = 0x72;

	public CMD72_ServerVerifyCodeSucc() {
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
