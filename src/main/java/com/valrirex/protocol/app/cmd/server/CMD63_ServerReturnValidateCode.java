/*
 * Server message to the app holding a single uuid string, encoded as JSON after command byte 0x63.
 * writeBytes serializes this object with the Gson instance from getExcludeAnnotationGsonInstance.
 * readBytes parses the bytes after the first with the same Gson into a temporary instance, then
 * copies uuid onto this object, which it returns.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 服务器向APP返回验证码
 * 
 * 
 */
public class CMD63_ServerReturnValidateCode extends ServerCommand {

	public final static byte Command = 0x63;

	@Expose
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public CMD63_ServerReturnValidateCode() {
		CMDByte = Command;
	}

	public CMD63_ServerReturnValidateCode(String uuid) {
		CMDByte = Command;

		setUuid(uuid);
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
		// The text is everything past the command byte, decoded in the platform default charset.
		String text = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + text, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD63_ServerReturnValidateCode data = gson.fromJson(text, CMD63_ServerReturnValidateCode.class);

		// Only uuid is copied. CMDByte keeps the value read from bytes[0], and that value is not
		// compared with Command.
		setUuid(data.getUuid());
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("uuid:");
		builder.append(getUuid());

		return builder.toString();
	}

}
