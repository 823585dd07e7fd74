/*
 * Server heartbeat command whose body is a single byte holding the command code 0xFF. readBytes
 * keeps the first byte of the content it is given, and writeBytes emits that byte as a one-byte
 * array.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

public class DCMDFF_ServerHeartbeatCommand extends DServerCommand{
	public static final byte Command = (byte) 0xFF;

	public DCMDFF_ServerHeartbeatCommand(){
		this.CMDByte = Command;
	}
	
	public DServerCommand readBytes(byte[] cmdContent) throws CommandException {
		// Null or empty content is rejected with error code -4 before index 0 is read.
		if (cmdContent == null || cmdContent.length < 1) {
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		this.CMDByte = cmdContent[0];
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException
	{
		byte[] data = new byte[1];
		data[0] = CMDByte;
		return data;
	}

	@Override
	public String toString(){
		return "";
	}
}
