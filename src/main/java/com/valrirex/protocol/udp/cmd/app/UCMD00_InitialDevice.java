/*
 * Builds and parses the UDP command with command byte 0x00, which carries a Wi‑Fi SSID, a
 * password, a host and a port. Each field is held as a raw byte array, and the String and int
 * accessors convert it through the platform default charset and Utils. writeBytes runs checkParam,
 * then writes the command byte, three length-prefixed fields and the port bytes. readBytes walks
 * the same layout with a running index and bounds checks, so any change to one method must be
 * mirrored in the other.
 */
package com.valrirex.protocol.udp.cmd.app;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.udp.cmd.UAPPCommand;

import java.io.IOException;

public class UCMD00_InitialDevice extends UAPPCommand{
	
	public final static byte Command = 0x00;
	
	public UCMD00_InitialDevice(){
		CMDByte = Command;
	}
	
	public UCMD00_InitialDevice(byte[] ssid, byte[] pass, byte[] host, byte[] port){
		CMDByte = Command;
		setSsid(ssid);
		setPass(pass);
		setHost(host);
		setPort(port);
	}
	
	/**
	 * The int port is stored as the array returned by Utils.writeInt(port, 2), and getPortInt
	 * reads it back with Utils.readInt.
	 */
	public UCMD00_InitialDevice(String ssid, String pass, String host, int port){
		CMDByte = Command;
		setSsidString(ssid);
		setPassString(pass);
		setHostString(host);
		setPortInt(port);
	}
	
	private byte[] ssid;
	
	public byte[] getSsid() {
		return ssid;
	}
	
	/**
	 * new String(byte[]) decodes with the platform default charset, the same one getBytes uses in
	 * setSsidString; a null ssid makes this throw NullPointerException.
	 */
	public String getSsidString(){
		return new String(ssid);
	}

	public void setSsid(byte[] ssid) {
		this.ssid = ssid;
	}
	
	public void setSsidString(String ssid){
		this.ssid = ssid.getBytes();
	}
	
	private byte[] pass;

	public byte[] getPass() {
		return pass;
	}
	
	public String getPassString(){
		return new String(pass);
	}

	public void setPass(byte[] pass) {
		this.pass = pass;
	}
	
	public void setPassString(String pass){
		this.pass = pass.getBytes();
	}
	
	private byte[] host;

	public byte[] getHost() {
		return host;
	}
	
	public String getHostString(){
		return new String(host);
	}

	public void setHost(byte[] host) {
		this.host = host;
	}
	
	public void setHostString(String host){
		this.host = host.getBytes();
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
	public UAPPCommand readBytes(byte[] src) throws CommandException {
		// Six bytes is the smallest frame: the command byte, three length bytes for an empty ssid,
		// pass and host, and two port bytes.
		if (src == null || src.length < 6){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		int index = 0;
		CMDByte = src[index];
		index++;
		int len = Utils.readByte(src[index]);
		index++;	
		// Each length check keeps at least one byte free after the field, which the next length
		// byte or the port needs.
		if(len > (src.length - 1 -index)){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		setSsid(Utils.subData(src, index, len));
		// This is the command byte plus the ssid length byte plus the ssid bytes; for example, an
		// ssid of 4 bytes puts the pass length byte at index 6.
		index = getSsid().length + 2;
		len = Utils.readByte(src[index]);
		index ++;
		if(len > (src.length - index - 1)){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		setPass(Utils.subData(src, index, len));
		index += getPass().length;
		len = Utils.readByte(src[index]);
		index++;
		if(len > (src.length - index - 1)){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		setHost(Utils.subData(src, index, len));
		index += getHost().length;
		
		if (2 > (src.length - index)){
			throw new CommandException(-4, 
					ErrorCode.getErrMsg(-4));
		}
		
		// The port is always taken as two bytes at the current index, and any bytes after it are
		// ignored.
		setPort(Utils.subData(src, index, 2));
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		checkParam();
		// Example: ssid "ab", pass "xyz", host "h" and a two-byte port give 1+3+4+2+2 = 12 bytes,
		// laid out as [cmd][2]ab[3]xyz[1]h[p0][p1].
		int len = 1 + (1 + getSsid().length) + (1 + getPass().length) + (1 + getHost().length) + getPort().length;
		int index = 0;
		byte[] buf = new byte[len];
		buf[index] = CMDByte;
		index ++;
		// The cast keeps only the low 8 bits, so a field longer than 255 bytes cannot be described
		// by its length byte.
		buf[index] = (byte) getSsid().length;
		index += 1;
		System.arraycopy(getSsid(), 0, buf, index, getSsid().length);
		index = (1 + getSsid().length + 1);
		buf[index] = (byte) getPass().length;
		index += 1;
		System.arraycopy(getPass(), 0, buf, index, getPass().length);
		index += getPass().length;
		buf[index] = (byte) getHost().length;
		index += 1;
		System.arraycopy(getHost(), 0, buf, index, getHost().length);
		index += getHost().length;
		System.arraycopy(getPort(), 0, buf, index, getPort().length);

		return buf;
	}
	
	private void checkParam() throws CommandException{
		if(ssid == null || pass == null || host == null || port == null){
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
		Parameter<byte[], Integer> b = new Parameter<byte[], Integer>("port", getPort(), 2);
		ProtocolUtils.checkParam(b);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("ssid:").append(getSsidString()).append(" ");
		sb.append("pass:").append(getPassString()).append(" ");
		sb.append("host:").append(getHostString()).append(" ");
		sb.append("port:").append(getPortInt());
		return sb.toString();
	}
}
