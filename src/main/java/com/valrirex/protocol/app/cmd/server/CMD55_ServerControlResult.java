/*
 * Server reply to a control command, carrying a device mac, an sn and a hexstr, sent as JSON after
 * command byte 0x55. writeBytes serializes this object through the Gson instance from
 * getExcludeAnnotationGsonInstance and hands the text with the command byte to Utils.getBytes.
 * readBytes reads the first byte as the command, parses the rest with the same Gson into a
 * temporary instance, and copies the three strings onto this one before returning it.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 控制指令结果
 * 
 * 
 */
public class CMD55_ServerControlResult extends ServerCommand {

	public final static byte Command = 0x55;

	@Expose
	private String hexstr;
	@Expose
	private String mac;
	@Expose
	private String sn;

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

	public CMD55_ServerControlResult() {
		CMDByte = Command;
	}

	public CMD55_ServerControlResult(String mac, String sn, String hexstr) {
		CMDByte = Command;

		setMac(mac);
		setSn(sn);
		setHexstr(hexstr);
	}

	@Override
	public byte[] writeBytes() {

		// Convert to json
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();

		String text = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		// Get the bytes
		return Utils.getBytes(CMDByte, text);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {

		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// Takes every byte after the first as the JSON text. The array needs at least one byte for
		// bytes[0].
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD55_ServerControlResult data = gson.fromJson(text, CMD55_ServerControlResult.class);

		// A key missing from the JSON leaves the matching field null, because the temporary
		// instance starts with null strings.
		setMac(data.getMac());
		setSn(data.getSn());
		setHexstr(data.getHexstr());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("mac:");
		builder.append(getMac());
		builder.append(", sn:");
		builder.append(getSn());
		builder.append(", hexstr:");
		builder.append(getHexstr());

		return builder.toString();
	}

}
