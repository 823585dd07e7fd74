package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

/**
 * 命令ID:0x04, asks for every device of the logged-in user; the server answers with CMD05. No body.
 */
public class CMD04_GetAllDeviceList extends ClientCommand {

	public static final byte Command = 0x04;

	public CMD04_GetAllDeviceList() {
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
