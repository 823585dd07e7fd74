/*
 * Models the deprecated command 0x10, a configuration-success notice holding one result byte. The
 * frame is the command byte followed by result. readBytes needs at least those two bytes, while
 * writeBytes builds them without any parameter check.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 设备配置成功通知,没有任何校验，命令直接写入
 */
@Deprecated
public class DCMD10_DeviceConfigSucc extends DClientCommand {
	public static final byte Command = 0x10;

	/** 成功失败标志:1成功 */
	public byte result;
	
	public DCMD10_DeviceConfigSucc() {
		super();
		this.CMDByte = Command;
	}
	public DCMD10_DeviceConfigSucc(byte result) {
		super();
		this.CMDByte = Command;
		this.result = result;
	}
	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		if(data == null || data.length < 2)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		this.CMDByte = data[0];
		this.result = data[1];
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each call appends exactly
		// one byte.
		baos.write(this.CMDByte);
		baos.write(this.result);
		
		baos.flush();
		byte[] data = baos.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, so ignoring an exception here leaves the
		// returned data unchanged.
		try{baos.close();}catch(Exception ex){}
		return data;
	}
}
