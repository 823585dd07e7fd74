/*
 * A deprecated one-byte command for the server's idle-approved standby state, built like the idle
 * command: writeBytes emits only CMDByte, and readBytes stores byte 0 and returns this.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 命令ID:-3(0xFD)<br>
 * 说明:服务器空闲审核通过，待机
 */
@Deprecated
public class CMDFD_ServerIdleSucc extends ServerCommand{
	public static final byte Command = (byte) 0xFD;

	@Deprecated
	public CMDFD_ServerIdleSucc(){
		CMDByte = Command;
	}
	@Override
	public byte[] writeBytes() {
		
		byte[] bytes = new byte[1];
		
		bytes[0] = CMDByte;
		
		return bytes;
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		
		if(bytes==null)
			return null;
		
		CMDByte = bytes[0];
		
		return this;
	}
	
	@Override
	public String toString(){
			
		StringBuilder builder = new StringBuilder();
		return builder.toString();
	}
}
