/*
 * Holds the server's yes-or-no answer to a registration request, and turns it to and from bytes.
 * writeBytes builds JSON with the Gson instance from ProtocolUtils and passes it with the command
 * byte to Utils.getBytes. readBytes takes the first byte as the command and the rest as JSON,
 * copies result into this object and returns it as a ServerCommand.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x0B, the answer to CMD0A: whether the user was registered.
 */
public class CMD0B_ServerRegisterResult extends ServerCommand {

	public static final byte Command = 0x0B;

	/**
	 * A primitive boolean, so it is false until set, never null.
	 */
	@Expose private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public CMD0B_ServerRegisterResult() {
		CMDByte = Command;
	}

	public CMD0B_ServerRegisterResult(boolean result) {
		CMDByte = Command;
		setResult(result);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The command byte is taken as it arrives, not checked against Command. An empty array
		// throws here, and only null returns null.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// If the JSON has no result key, the parsed copy keeps false and readBytes sets result to
		// false. For example, {} reads as a failed registration.
		CMD0B_ServerRegisterResult data = gson.fromJson(json, CMD0B_ServerRegisterResult.class);
		setResult(data.isResult());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(isResult());
		return builder.toString();
	}
}
