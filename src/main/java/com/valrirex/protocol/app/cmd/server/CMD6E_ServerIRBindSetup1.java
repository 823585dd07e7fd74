/*
 * First step of IR binding from the server, carrying only a device sn as JSON after command byte
 * 0x6E. writeBytes serializes this object with the Gson instance from
 * getExcludeAnnotationGsonInstance and passes the text with the command byte to Utils.getBytes.
 * readBytes parses the bytes after the first with the same Gson into a temporary instance and
 * copies sn onto this one.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 红外绑定第一步
 * 
 * 
 */
public class CMD6E_ServerIRBindSetup1 extends ServerCommand {

	public final static byte Command = 0x6E;

	@Expose
	private String sn;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public CMD6E_ServerIRBindSetup1() {
		CMDByte = Command;
	}

	public CMD6E_ServerIRBindSetup1(String sn) {
		CMDByte = Command;

		setSn(sn);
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
		// The input must hold at least the command byte. Everything after it is JSON text in the
		// platform default charset.
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD6E_ServerIRBindSetup1 data = gson.fromJson(text, CMD6E_ServerIRBindSetup1.class);

		setSn(data.getSn());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("sn:");
		builder.append(getSn());

		return builder.toString();
	}

}
