/*
 * Encodes and decodes the two-byte UDP reply with command byte 0x01: the command byte followed by
 * one result byte, which the boolean constructor sets to 1 for true and 0 for false.
 */
package com.valrirex.protocol.udp.cmd.device;

import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.udp.cmd.UDeviceCommand;

import java.io.IOException;

public class UCMD01_DeviceIntialResult extends UDeviceCommand{

	public final static byte Command = 0x01;
	public UCMD01_DeviceIntialResult(){
		CMDByte = Command;
	}
	
	public UCMD01_DeviceIntialResult(byte result){
		CMDByte = Command;
		this.result = result;
	}
	
	public UCMD01_DeviceIntialResult(boolean result){
		CMDByte = Command;
		this.result = result == false ? (byte)0x00 : (byte)0x01;
	}
	
	public byte result;

	@Override
	public UDeviceCommand readBytes(byte[] src) throws CommandException {
		// Only the first two bytes are read, so anything after the result byte is ignored; a
		// shorter or null array is rejected.
		if (src == null || src.length < 2){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		int index = 0;
		CMDByte = src[index];
		index++;
		result = src[index];
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		byte[] buf = new byte[2];
		int index = 0;
		buf[index] = CMDByte;
		index++;
		buf[index] = result;
		
		return buf;
	}

	public String toString(){
		return "result:" + result;
	}
}
