/*
 * Models command 0x08, the reply to a plug-in device deletion. It reuses the DCMD06 frame layout,
 * checks and parsing unchanged, and only the command byte differs. Because readBytes still copies
 * the command byte from the data, the value after parsing comes from the data.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.Utils;

/**
 * 设备响应接入网关请求删除插入式设备,命令数据与DCMD06一致，故继承DCMD06
 */
public class DCMD08_DeviceRespDeletePlugInDevice extends DCMD06_DeviceRespAddPlugInDevice {
	public static final byte Command = 0x08;
	
	public DCMD08_DeviceRespDeletePlugInDevice() {
		super();
		this.CMDByte = Command;
	}
	public DCMD08_DeviceRespDeletePlugInDevice(byte[] sn, byte result) {
		super();
		this.CMDByte = Command;
		this.setSn(sn);
		this.setResult(result);
	}
	public DCMD08_DeviceRespDeletePlugInDevice(String snstr, boolean result) {
		super();
		this.CMDByte = Command;
		this.setSn(Utils.hex2Bytes(snstr));
		this.setResult(result ? (byte)1 : (byte)0);
	}
}
