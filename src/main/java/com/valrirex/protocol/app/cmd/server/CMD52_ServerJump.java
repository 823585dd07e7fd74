/*
 * Server jump message holding an IP string and a port, sent as JSON after command byte 0x52.
 * writeBytes serializes this object with the Gson instance from getExcludeAnnotationGsonInstance.
 * readBytes parses the text after the first byte into a temporary instance with that same Gson,
 * then copies ip and port onto this one, so the caller's object is updated in place and returned.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 服务器跳转消息
 * 
 * 
 */
@Deprecated
public class CMD52_ServerJump extends ServerCommand {

	public final static byte Command = 0x52;

	@Expose
	private String ip;
	@Expose
	private int port;

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public CMD52_ServerJump() {
		CMDByte = Command;
	}

	public CMD52_ServerJump(String ip, int port) {
		CMDByte = Command;

		setIp(ip);
		setPort(port);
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
		// Bytes after the first are read as JSON text in the platform default charset.
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD52_ServerJump data = gson.fromJson(text, CMD52_ServerJump.class);

		// Copying from the temporary instance leaves CMDByte as read from bytes[0]. If the JSON
		// omits port, the temporary instance keeps the int default 0 and that value is copied.
		setIp(data.getIp());
		setPort(data.getPort());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("ip:");
		builder.append(getIp());
		builder.append(", port:");
		builder.append(getPort());

		return builder.toString();
	}

}
