/*
 * Base for commands the phone app sends. It narrows the return types of readBytes and setParameter
 * to UAPPCommand, so the factory can chain readBytes(...).setParameter(...).
 */
package com.valrirex.protocol.udp.cmd;

import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.exception.CommandException;

/**
 * 描述:<br>
 * UDP手机协议命令
 */
public abstract class UAPPCommand extends DCommand{
	
	@Override
	public abstract UAPPCommand readBytes(byte[] cmdContent) throws CommandException;
	
	public UAPPCommand setParameter(byte protocolVersion, byte[] serial, byte[] checksum) throws CommandException{
		super.setParameter(protocolVersion, serial, checksum);
		return this;
	}
}
