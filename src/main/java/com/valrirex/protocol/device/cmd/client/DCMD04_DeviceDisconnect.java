/*
 * Models the deprecated command 0x04, a disconnect notice whose frame is only the command byte.
 * readBytes requires one byte and copies it, writeBytes returns that single byte, and toString is
 * empty because the class has no fields.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 设备执行断开连接
 */
@Deprecated
public class DCMD04_DeviceDisconnect extends DClientCommand {
	public static final byte Command = 0x04;
	
	public DCMD04_DeviceDisconnect() {
		super();
		this.CMDByte = Command;
	}

	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		if(data == null || data.length < 1)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		this.CMDByte = data[0];
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		return new byte[]{this.CMDByte};
	}
	
	@Override
	public String toString() {
		return "";
	}
}
