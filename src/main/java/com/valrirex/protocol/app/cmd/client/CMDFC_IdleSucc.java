/*
 * Command with no payload: writeBytes emits only the command byte, and readBytes keeps just byte 0
 * of its input.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

/**
 * 命令码-FC: 心跳成功响应
*/
public class CMDFC_IdleSucc extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0xFC;
	
	
	/**
	 * 使用命令码常量构造<code>CMDFC_IdleSucc</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMDFC_IdleSucc(){
		CMDByte = Command;
	}

	@Override
	public byte[] writeBytes() {
		return new byte[]{CMDByte};
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMDFC_IdleSucc.this;
		if(null == data) return null;
		// Bytes after the first are ignored; an empty array throws ArrayIndexOutOfBoundsException.
		CMDByte = data[0];
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		// Returns an empty string because the command has no fields to show.
		return tmp.toString();
	}

}
