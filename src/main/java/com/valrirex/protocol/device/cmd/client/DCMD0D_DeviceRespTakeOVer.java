/*
 * Models the deprecated command 0x0D, a device's answer to a takeover command, carrying a result
 * flag and an address made of a 4-byte IP and a 2-byte port. The fields are public and are set
 * directly; the string constructor converts its values through Utils.writeIP and Utils.writeInt.
 * The frame is command, result, IP, then port, 8 bytes in all, and writeBytes checks both array
 * lengths first.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 设备响应接管命令
 */
@Deprecated
public class DCMD0D_DeviceRespTakeOVer extends DClientCommand {
	public static final byte Command = 0x0D;
	
	/** 执行结果，成功失败标志：1成功，0失败 */
	public byte result;
	/** AP IP */
	public byte[] APPIp;
	/** AP 端口 */
	public byte[] APPPort;
	
	public DCMD0D_DeviceRespTakeOVer() {
		super();
		this.CMDByte = Command;
	}
	public DCMD0D_DeviceRespTakeOVer(byte result, byte[] appip, byte[] appport) {
		super();
		this.CMDByte = Command;
		this.result = result;
		this.APPIp = appip;
		this.APPPort = appport;
	}
	public DCMD0D_DeviceRespTakeOVer(boolean result, String appip, int appport) {
		super();
		this.CMDByte = Command;
		this.result = result ? (byte)1 : (byte)0;
		this.APPIp = Utils.writeIP(appip);
		// The port is written into exactly 2 bytes, the length checkParam requires.
		this.APPPort = Utils.writeInt(appport, 2);
	}

	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		// 8 = 1 command + 1 result + 4 IP + 2 port; any bytes after that are ignored.
		if(data == null || data.length < 8)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		int pos = 0;
		this.CMDByte = data[pos++];
		this.result = data[pos++];
		this.APPIp = Utils.subData(data, pos, 4);
		pos += this.APPIp.length;
		this.APPPort = Utils.subData(data, pos, 2);

		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		this.checkParam(this.APPIp, this.APPPort);
		// 4 + 2 + 2 = 8 once the lengths pass checkParam; the 2 covers the command and result
		// bytes.
		byte[] data = new byte[this.APPIp.length + 2 + this.APPPort.length];
		int pos = 0;
		data[pos++] = this.CMDByte;
		data[pos++] = this.result;
		System.arraycopy(this.APPIp, 0, data, pos, this.APPIp.length);
		pos += this.APPIp.length;
		System.arraycopy(this.APPPort, 0, data, pos, this.APPPort.length);
		
		return data;
	}
	
	private void checkParam(byte[] APPIp, byte[] APPPort) throws CommandException {
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("ip", APPIp, 4));
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("port", APPPort, 2));
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append("result:").append(this.result).append(" ");
		strb.append("APPIp:").append(Utils.readIP(APPIp)).append(" ");
		strb.append("APPPort:").append(Utils.readInt(APPPort));
		return strb.toString();
	}
}
