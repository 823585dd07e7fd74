/*
 * Models command 0x02, a device status report holding a list of DeviceInfo records packed back to
 * back after the command byte. readBytes cuts the payload into records with splitInfoData and
 * decodes each one through DeviceInfo.fromBytes. writeBytes sizes the frame from each record's
 * calLength and then copies the getBytes output of each record in list order.
 */
package com.valrirex.protocol.device.cmd.client;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.device.cmd.DClientCommand;
import com.valrirex.protocol.device.cmd.object.DeviceInfo;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备上报状态
 */
public class DCMD02_DeviceUpState extends DClientCommand {
	public static final byte Command = 0x02;

	/** 设备的信息集合 */
	public List<DeviceInfo> infos;
	
	public DCMD02_DeviceUpState() {
		super();
		this.CMDByte = Command;
	}
	public DCMD02_DeviceUpState(List<DeviceInfo> infos) {
		super();
		this.CMDByte = Command;
		this.infos = infos;
	}

	@Override
	public DClientCommand readBytes(byte[] data) throws CommandException{
		// 10 is the command byte plus the 9-byte header of one record.
		if(data == null || data.length < 10)
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		int pos = 0;
		this.CMDByte = data[pos++];

		byte[] infosin = Utils.subData(data, pos, data.length - pos);
		List<byte[]> ids = this.splitInfoData(infosin);
		this.infos = new ArrayList<DeviceInfo>();
		for(byte[] idata : ids) {
			DeviceInfo info = new DeviceInfo().fromBytes(idata);
			this.infos.add(info);
		}
		
		return this;
	}

	@Override
	public byte[] writeBytes() throws IOException, CommandException {
		// A null or empty list is rejected with error -3 before any sizing takes place.
		this.checkParam(this.infos);
		int length = 1;//命令字的长度
		for(DeviceInfo info : this.infos) {
			length += info.calLength();
		}
		byte[] data = new byte[length];
		int pos = 0;
		data[pos++] = this.CMDByte;
		for(DeviceInfo info : this.infos) {
			int dlen = info.calLength();
			// Only calLength bytes of getBytes are copied, so getBytes must return at least that
			// many bytes for each record.
			System.arraycopy(info.getBytes(), 0, data, pos, dlen);
			pos += dlen;
		}
		
		return data;
	}
	
	private void checkParam(List<DeviceInfo> infos) throws CommandException {
		if(infos == null || infos.size() == 0) {
			if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
				LogUtil.log("Parameter \"infos\" has no data，error!", LogUtil.LOG_LEVEL_DUMP);
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
	}
	
	/**
	 * Each record is a 9-byte header whose last byte gives the length of the body that follows.
	 * Example: 20 bytes whose byte 8 is 3 yield one record of 9 + 3 = 12 bytes; the 8 bytes left
	 * are shorter than a header, so the loop ends and drops them. A record whose stated length
	 * runs past the end also stops the loop, and no error is raised.
	 */
	private List<byte[]> splitInfoData(byte[] infosin) throws CommandException {
		List<byte[]> rlts = new ArrayList<byte[]>();
		int pos = 0, qlen = 0, deviceLen = 0;
		while (pos <= infosin.length) {
			// 长度检测(长度至少为9)
			if(infosin.length - pos < 9)
				break;
			// 拆子数据，第9个字节为后续数据长度
			deviceLen = Utils.readByte(infosin[pos + 8]);
			qlen = pos + 9 + deviceLen;
			if(qlen > infosin.length)
				break;
			byte[] idata = Utils.subData(infosin, pos, qlen - pos);
			rlts.add(idata);
			pos = qlen;
		}
		return rlts;
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append("infos:").append(this.infos);
		return strb.toString();
	}
}
