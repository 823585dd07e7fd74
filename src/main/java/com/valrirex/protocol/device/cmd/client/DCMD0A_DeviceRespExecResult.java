/*
 * Models command 0x0A, a device's execution result: a 7-byte serial number, an online flag, and a
 * variable-length state block prefixed by its one-byte length. readBytes checks the declared state
 * length against the buffer. writeBytes checks only sn before laying out the frame. DCMD0B reuses
 * both methods.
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
 * 设备执行结果返回
 */
public class DCMD0A_DeviceRespExecResult extends DClientCommand {
	public static final byte Command = 0x0A;

	/** 设备序列号 */
	private byte[] sn;
	/** 在线状态标志:1在线，0下线 */
	private byte online;
	/** 设备状态 */
	private byte[] state;
	
	public DCMD0A_DeviceRespExecResult() {
		super();
		this.CMDByte = Command;
	}
	public DCMD0A_DeviceRespExecResult(byte[] sn, byte online, byte[] state) {
		super();
		this.CMDByte = Command;
		this.setSn(sn);
		this.setOnline(online);
		this.setState(state);
	}
	public DCMD0A_DeviceRespExecResult(String snstr, boolean online, byte[] state) {
		super();
		this.CMDByte = Command;
		this.setSnString(snstr);
		this.setOnline(online ? (byte)1 : (byte)0);
		this.setState(state);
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
	public byte getOnline() {
		return online;
	}
	public void setOnline(byte online) {
		this.online = online;
	}
	public byte[] getState() {
		return state;
	}
	public void setState(byte[] state) {
		this.state = state;
	}
	
	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		// 10 = 1 command + 7 sn + 1 online + 1 state length, so an empty state is accepted.
		if(data == null || data.length < 10)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		int pos = 0;
		this.CMDByte = data[pos++];
		this.setSn(Utils.subData(data, pos, 7));
		pos = this.getSn().length + 1;
		this.setOnline(data[pos++]);
		// The length is read through Utils.readByte; the state itself starts right after it, at
		// index 10.
		int stateLen = Utils.readByte(data[pos++]);
		if(stateLen > data.length - pos)//超出总长度
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		// Any bytes beyond the declared state length are ignored.
		this.setState(Utils.subData(data, pos, stateLen));
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		this.checkParam();
		// Example: a 2-byte state gives 7 + 1 + 1 + 1 + 2 = 12 bytes: command, sn, online, 0x02,
		// then the two state bytes.
		byte[] data = new byte[this.getSn().length + 1 + 1 + 1 + this.getState().length];
		int pos = 0;
		data[pos++] = this.CMDByte;
		System.arraycopy(this.getSn(), 0, data, pos, this.getSn().length);
		pos = this.getSn().length + 1;
		data[pos++] = this.getOnline();
		// The prefix is a single byte, so only the low 8 bits of the state length are written;
		// readBytes relies on this prefix to know how many bytes follow.
		data[pos++] = (byte) this.getState().length;
		System.arraycopy(this.getState(), 0, data, pos, this.getState().length);
		
		return data;
	}

	private void checkParam() throws CommandException {
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("sn", this.getSn(), 7));
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append("sn:").append(this.getSnString()).append(" ");
		strb.append("onLine:").append(this.getOnline()).append(" ");
		strb.append("state:").append(Utils.byte2Hex(this.getState())).append("(hex)");
		return strb.toString();
	}
}
