/*
 * Models command 0x01, the login report a device sends with its MAC, type, IP, access-point MAC
 * and an optional center flag. Values are set either as raw arrays or as strings converted through
 * Utils. readBytes and writeBytes map them to and from a fixed layout: command byte, 6-byte MAC,
 * type byte, 4-byte IP, 6-byte route MAC, then the flag byte only when it is nonzero. writeBytes
 * validates the three array lengths before it builds anything, and readBytes fills every field and
 * returns this.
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
 * 设备登录上传信息
 */
public class DCMD01_DeviceUpInfo extends DClientCommand {
	public static final byte Command = 0x01;

	/** 设备的mac地址 */
	private byte[] mac;
	/** 设备类型 */
	private byte type;
	/** 设备ip */
	private byte[] deviceIp;
	/** 接入点mac地址 */
	private byte[] routeMac;
	/** 中心标志 */
	private byte centerFlag;
	
	public DCMD01_DeviceUpInfo() {
		super();
		// CMDByte is inherited; setting it here makes each constructor emit 0x01 until readBytes
		// overwrites it with the received byte.
		this.CMDByte = Command;
	}
	/**
	 * String form: macs and routeMacs are hex strings, ips goes through Utils.writeIP, and the ints
	 * are cut to their low byte.
	 */
	public DCMD01_DeviceUpInfo(String macs, int types, String ips, String routeMacs, int center) {
		super();
		this.CMDByte = Command;
		this.setMacString(macs);
		this.setType((byte)types);
		this.setDeviceIpString(ips);
		this.setRouteMacString(routeMacs);
		this.setCenterFlag((byte)center);
	}
	/**
	 * Arrays are stored as given, with no length check here; writeBytes checks the lengths through
	 * checkParam.
	 */
	public DCMD01_DeviceUpInfo(byte[] mac, byte type, byte[] deviceIp, byte[] routeMac, byte centerFlag) {
		super();
		this.CMDByte = Command;
		this.setMac(mac);
		this.setType(type);
		this.setDeviceIp(deviceIp);
		this.setRouteMac(routeMac);
		this.setCenterFlag(centerFlag);
	}
	
	public byte[] getMac() {
		return mac;
	}
	public String getMacString() {
		return Utils.byte2Hex(this.mac);
	}
	public void setMac(byte[] mac) {
		this.mac = mac;
	}
	public void setMacString(String mac) {
		this.mac = Utils.hex2Bytes(mac);
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public byte[] getDeviceIp() {
		return deviceIp;
	}
	public String getDeviceIpString() {
		return Utils.readIP(this.deviceIp);
	}
	public void setDeviceIp(byte[] deviceIp) {
		this.deviceIp = deviceIp;
	}
	public void setDeviceIpString(String deviceIp) {
		this.deviceIp = Utils.writeIP(deviceIp);
	}
	public byte[] getRouteMac() {
		return routeMac;
	}
	public String getRouteMacString() {
		return Utils.byte2Hex(this.routeMac);
	}
	public void setRouteMac(byte[] routeMac) {
		this.routeMac = routeMac;
	}
	public void setRouteMacString(String routeMac) {
		this.routeMac = Utils.hex2Bytes(routeMac);
	}
	public byte getCenterFlag() {
		return centerFlag;
	}
	public void setCenterFlag(byte centerFlag) {
		this.centerFlag = centerFlag;
	}

	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException {
		// 18 is the fixed part: 1 command + 6 MAC + 1 type + 4 IP + 6 route MAC; the center flag
		// at index 18 is optional.
		if(data == null || data.length < 18)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		int pos = 0;
		// The command byte is copied from the data as it is and is not compared with 0x01.
		this.CMDByte = data[pos++];
		this.setMac(Utils.subData(data, pos, 6));
		pos += this.getMac().length;
		this.setType(data[pos++]);
		this.setDeviceIp(Utils.subData(data, pos, 4));
		pos += this.getDeviceIp().length;
		this.setRouteMac(Utils.subData(data, pos, 6));
		pos += this.getRouteMac().length;
		// A buffer of exactly 18 bytes ends before the flag, so pos is 18 and the flag defaults to
		// 0; any bytes after index 18 are ignored.
		if(data.length < pos + 1) {
			this.setCenterFlag((byte)0);
		}
		else {
			this.setCenterFlag(data[pos]);
		}
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		this.checkParam();
		// The flag byte is added only when it is nonzero, which mirrors readBytes treating a
		// missing flag as 0: with valid lengths the frame is 18 bytes for flag 0 and 19 otherwise.
		byte[] data = new byte[this.getCenterFlag() == 0 ? this.getMac().length + 1 + 1 + this.getDeviceIp().length + this.getRouteMac().length : this.getMac().length + 1 + 1 + this.getDeviceIp().length + this.getRouteMac().length + 1];
		int pos = 0;
		data[pos++] = this.CMDByte;
		System.arraycopy(this.getMac(), 0, data, pos, this.getMac().length);
		// 6 + 1 = 7, the same index pos would reach by advancing past the MAC, because the command
		// byte occupies index 0.
		pos = this.getMac().length + 1;
		data[pos++] = this.getType();
		System.arraycopy(this.getDeviceIp(), 0, data, pos, this.getDeviceIp().length);
		pos += this.getDeviceIp().length;
		System.arraycopy(this.getRouteMac(), 0, data, pos, this.getRouteMac().length);
		pos += this.getRouteMac().length;
		// When the flag is 0 the array has no slot for it, so this write must stay conditional.
		if(this.getCenterFlag() != 0)
			data[pos] = this.getCenterFlag();
		return data;
	}
	
	/**
	 * Each Parameter pairs a field with the byte count the protocol expects; type and centerFlag
	 * are single bytes and are not checked.
	 */
	private void checkParam() throws CommandException {
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("mac", this.getMac(), 6));
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("deviceIp", this.getDeviceIp(), 4));
		ProtocolUtils.checkParam(new Parameter<byte[], Integer>("routeMac", this.getRouteMac(), 6));
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append("mac:").append(this.getMacString()).append(" ");
		strb.append("type:").append(this.getType()).append(" ");
		strb.append("deviceIp:").append(this.getDeviceIpString()).append(" ");
		strb.append("routeMac:").append(this.getRouteMacString()).append(" ");
		strb.append("centerFlag:").append(this.getCenterFlag());
		return strb.toString();
	}
}
