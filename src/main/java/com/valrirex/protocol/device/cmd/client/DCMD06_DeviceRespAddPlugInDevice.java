/*
 * Models command 0x06, a device's answer to a request to add a plug-in device, carrying a 7-byte
 * serial number and a result flag. The frame is the command byte, sn, result, then a reserved
 * length byte that must be 0, for 10 bytes in all. readBytes rejects a nonzero reserved byte, and
 * writeBytes checks the sn length before it builds the frame. DCMD08 reuses this layout.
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
 * 设备响应接入网关请求添加插入式设备
 */
public class DCMD06_DeviceRespAddPlugInDevice extends DClientCommand {
	public static final byte Command = 0x06;

	/** 成功失败标志:0失败 1成功 */
	private byte result;
	/** 终端序列号 */
	private byte[] sn;
	
	public DCMD06_DeviceRespAddPlugInDevice() {
		super();
		this.CMDByte = Command;
	}
	public DCMD06_DeviceRespAddPlugInDevice(byte[] sn, byte result) {
		super();
		this.CMDByte = Command;
		this.setSn(sn);
		this.setResult(result);
	}
	public DCMD06_DeviceRespAddPlugInDevice(String snstr, boolean result) {
		super();
		this.CMDByte = Command;
		this.setSnString(snstr);
		// true maps to 1 and false to 0, the two result values.
		this.setResult(result ? (byte)1 : (byte)0);
	}
	
	public byte[] getSn() {
		return sn;
	}
	public String getSnString() {
		return Utils.byte2Hex(this.sn);
	}
	public void setSn(byte[] sn) {
		this.sn = sn;
	}
	public void setSnString(String sn) {
		this.sn = Utils.hex2Bytes(sn);
	}
	public byte getResult() {
		return result;
	}
	public void setResult(byte result) {
		this.result = result;
	}

	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		// 10 = 1 command + 7 sn + 1 result + 1 reserved length.
		if(data == null || data.length < 10)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		int pos = 0;
		this.CMDByte = data[pos++];
		this.setSn(Utils.subData(data, pos, 7));
		// 7 + 1 = 8, the index just after the serial number.
		pos = this.getSn().length + 1;
		this.setResult(data[pos++]);
		//以下是协议预留字节
		int attrLen = Utils.readByte(data[pos++]);
		// The reserved byte must be 0; any other value fails with error -4. Bytes after index 9
		// are never read.
		if(attrLen != 0) {
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		this.checkParam();
		// This always gives 10 bytes once sn has passed its 7-byte check.
		byte[] data = new byte[this.getSn().length + 1 + 1 + 1];
		int pos = 0;
		data[pos++] = this.CMDByte;
		System.arraycopy(this.getSn(), 0, data, pos, this.getSn().length);
		pos = this.getSn().length + 1;
		data[pos++] = this.getResult();
		data[pos] = 0;//以下是协议预留字节
		return data;
	}
	
	private void checkParam() throws CommandException {
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("sn", this.getSn(), 7));
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append("sn:").append(this.getSnString()).append(" ");
		strb.append("result:").append(this.getResult());
		return strb.toString();
	}
}
