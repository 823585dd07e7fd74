/*
 * Base for commands the device sends. It narrows the return types of readBytes and setParameter to
 * UDeviceCommand, so the factory can chain readBytes(...).setParameter(...) in its device table.
 */
package com.valrirex.protocol.udp.cmd;

import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.exception.CommandException;

/**
 * 类描述:<br>
 * UDP设备协议命令
 */
public abstract class UDeviceCommand extends DCommand{
	
	@Override
	public abstract UDeviceCommand readBytes(byte[] cmdContent) throws CommandException;
	
	public UDeviceCommand setParameter(byte protocolVersion, byte[] serial, byte[] checksum) throws CommandException{
		super.setParameter(protocolVersion, serial, checksum);
		return this;
	}
}
