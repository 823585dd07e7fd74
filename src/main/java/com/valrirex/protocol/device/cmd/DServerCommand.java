/*
 * Base for server-side device commands: subclasses decode their frame in readBytes, and
 * setParameter delegates to DCommand and returns this so calls can be chained.
 */
package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.exception.CommandException;

/** 设备命令服务器基类 */
public abstract class DServerCommand extends DCommand {
	/** 通过字节流设置命令的信息，返回当前命令的本身 */
	public abstract DServerCommand readBytes(byte[] data) throws CommandException;
	/** 设置协议的相关属性，返回当前命令的本身 */
	public DServerCommand setParameter(byte version, byte[] serial, byte[] checksum) throws CommandException {
		super.setParameter(version, serial, checksum);
		return this;
	}
}
