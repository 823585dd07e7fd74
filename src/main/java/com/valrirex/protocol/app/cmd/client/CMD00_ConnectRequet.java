package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

/**
 * 命令ID:0x00, the app asks to connect; the server answers with CMD01 and the login key. No body.
 */
public class CMD00_ConnectRequet extends ClientCommand {

	public static final byte Command = 0x00;

	public CMD00_ConnectRequet() {
		CMDByte = Command;
	}

	@Override
	public byte[] writeBytes() {
		// The frame body is the command byte alone.
		return new byte[] { CMDByte };
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// An empty array throws ArrayIndexOutOfBoundsException here.
		CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		// Empty because the command has no fields.
		return "";
	}
}
