/*
 * Represents the server's idle or standby signal, which has no body: the frame is the single
 * command byte, and readBytes records byte 0 and ignores anything after it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.cmd.ServerCommand;

/**
 * 命令ID:-5(0xFB)<br>
 * 说明:服务器空闲，待机
 */
public class CMDFB_ServerIdle extends ServerCommand{
	public static final byte Command = (byte) 0xFB;

	public CMDFB_ServerIdle(){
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
