/*
 * Carries a device-control request as command byte 0x54 followed by JSON with three @Expose string
 * fields: hexstr, sn and mac. writeBytes serializes this object with the Gson instance from
 * getExcludeAnnotationGsonInstance. readBytes parses the text into a temporary CMD54_ControlDevice
 * and copies all three values into this instance.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD54_ControlDevice extends ClientCommand {
	public static final byte Command = 0x54;

	@Expose private String hexstr;
	@Expose private String sn;
	@Expose private String mac;
	
	public String getHexstr() {
		return hexstr;
	}
	public void setHexstr(String hexstr) {
		this.hexstr = hexstr;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public CMD54_ControlDevice() {
		super();
		this.CMDByte = CMD54_ControlDevice.Command;
	}
	
	/**
	 * The parameters come in mac, sn, hexstr order, the reverse of the field declarations; all
	 * three are strings, so a swapped call compiles and sends the wrong values.
	 */
	public CMD54_ControlDevice(String mac, String sn, String hexstr) {
		super();
		this.CMDByte = CMD54_ControlDevice.Command;
		this.setMac(mac);
		this.setSn(sn);
		this.setHexstr(hexstr);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		
		String jsonString = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		
		return Utils.getBytes(this.CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		ClientCommand cmd = this;
		if (bytes == null) {
			cmd = null;
		} else {
			this.CMDByte = bytes[0];
			// Decoded with the platform default charset; a zero-length array throws on bytes[0]
			// first.
			String jsonString = new String(bytes, 1, bytes.length - 1);
			
			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + jsonString, LogUtil.LOG_LEVEL_INFO);
			}
			Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
			// For a one-byte array the payload is empty, so Gson returns null and the copy below
			// throws NullPointerException.
			CMD54_ControlDevice data = gson.fromJson(jsonString, CMD54_ControlDevice.class);
			this.setMac(data.getMac());
			this.setSn(data.getSn());
			this.setHexstr(data.getHexstr());
			
		}
		// Returns this instance, not the temporary, so callers keep the object they called.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mac:" + this.getMac());
		sb.append(", sn:" + this.getSn());
		sb.append(", hexstr:" + this.getHexstr());
		return sb.toString();
	}
}
