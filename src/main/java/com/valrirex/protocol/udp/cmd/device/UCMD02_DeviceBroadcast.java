/*
 * Encodes and decodes the UDP command with command byte 0x02 as a fixed seven-byte frame: the
 * command byte, four host bytes and two port bytes. The host is stored as raw bytes and converted
 * to and from text by Utils.writeIP and Utils.readIP. writeBytes checks both fields through
 * checkParam before copying them, and readBytes slices them back out at fixed offsets.
 */
package com.valrirex.protocol.udp.cmd.device;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.udp.cmd.UDeviceCommand;

import java.io.IOException;

public class UCMD02_DeviceBroadcast extends UDeviceCommand{

	public final static byte Command = 0x02;
	public UCMD02_DeviceBroadcast(){
		CMDByte = Command;
	}
	
	public UCMD02_DeviceBroadcast(byte[] Host, byte[] port){
		CMDByte = Command;
		setHost(Host);
		setPort(port);
	}
	
	public UCMD02_DeviceBroadcast(String host, int port){
		CMDByte = Command;
		setHostString(host);
		setPortInt(port);
	}
	
	private byte[] host;

	public byte[] getHost() {
		return host;
	}
	
	public String getHostString(){
		return Utils.readIP(host);
	}

	public void setHost(byte[] host) {
		this.host = host;
	}
	
	public void setHostString(String host){
		this.host = Utils.writeIP(host);
	}	

	private byte[] port;

	public byte[] getPort() {
		return port;
	}

	public int getPortInt(){
		return Utils.readInt(port);
	}
	
	public void setPort(byte[] port) {
		this.port = port;
	}
	
	public void setPortInt(int port){
		this.port = Utils.writeInt(port, 2);
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		checkParam(getHost(), getPort());
		// No length bytes are written, so readBytes relies on a 4-byte host and a 2-byte port, the
		// sizes checkParam hands to ProtocolUtils.checkParam.
		int len = 1 + getHost().length + getPort().length;
		byte[] buf = new byte[len];
		int index = 0;
		buf[index] = CMDByte;
		index ++;
		System.arraycopy(getHost(), 0, buf, index, getHost().length);
		index = 1 + getHost().length;
		System.arraycopy(getPort(), 0, buf, index, getPort().length);
		
		return buf;
	}

	@Override
	public UDeviceCommand readBytes(byte[] src) throws CommandException {
		// Seven bytes is 1 command + 4 host + 2 port; any extra bytes are ignored.
		if (src == null || src.length < 7 ){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		int index = 0;
		CMDByte = src[index];
		index++;
		setHost(Utils.subData(src, index, 4));
		index = 1 + getHost().length;
		setPort(Utils.subData(src, index, 2));
		
		return this;
	}

	/**
	 * Each field is wrapped in a Parameter with its name and size and checked in turn, host first.
	 */
	private void checkParam(byte[] host, byte[] port) throws CommandException{
		Parameter<byte[], Integer> b = new Parameter<byte[], Integer>("ip", host, 4);
		ProtocolUtils.checkParam(b);
		
		b = new Parameter<byte[], Integer>("port", port, 2);
		ProtocolUtils.checkParam(b);
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("host:").append(getHostString()).append(" ");
		sb.append("port:").append(getPortInt());
		return sb.toString();
	}
}
