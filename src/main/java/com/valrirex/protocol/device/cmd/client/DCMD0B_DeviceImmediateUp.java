/*
 * Models command 0x0B, an immediate status report from a device, with the same frame and parsing
 * as DCMD0A. Each constructor fixes the command byte first and then fills the fields through the
 * inherited setters.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.Utils;

/**
 * 设备立即上报当前状态,命令数据与DCMD0A一致，故继承DCMD0A
 */
public class DCMD0B_DeviceImmediateUp extends DCMD0A_DeviceRespExecResult {
	public static final byte Command = 0x0B;

	public DCMD0B_DeviceImmediateUp() {
		super();
		this.CMDByte = Command;
	}
	public DCMD0B_DeviceImmediateUp(byte[] sn, byte online, byte[] state) {
		super();
		this.CMDByte = Command;
		this.setSn(sn);
		this.setOnline(online);
		this.setState(state);
	}
	public DCMD0B_DeviceImmediateUp(String snstr, boolean online, byte[] state) {
		super();
		this.CMDByte = Command;
		this.setSn(Utils.hex2Bytes(snstr));
		this.setOnline(online ? (byte)1 : (byte)0);
		this.setState(state);
	}
}
