/*
 * Server reply for a successful forgotten-password flow with no payload: writeBytes sends only
 * command byte 0x65, readBytes keeps the first byte, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 服务器忘记密码成功响应
 * 
 * 
 */
public class CMD65_ServerForgetPassSucc extends ServerCommand {

	public final static byte Command = 0x65;

	public CMD65_ServerForgetPassSucc() {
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
