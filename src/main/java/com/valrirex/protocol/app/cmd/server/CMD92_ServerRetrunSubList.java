/*
 * Reply that carries one slice of a client query's results: the query command, an offset, a length
 * and the result command itself. Both commands are converted with Command2Object into a
 * CMD92_Object before serialisation. readBytes converts them back with Object2Command, casting the
 * query to ClientCommand and the result to ServerCommand. The offset and length are copied through
 * unchanged, with no range check.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.CMD92_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD92_ServerRetrunSubList extends ServerCommand {

	public static final byte Command = (byte) 0x92;
	private int offset;
	private int length;
	private ClientCommand queryCMD;
	/**
	 * Public and without accessors; the four-argument constructor or readBytes sets it, and
	 * callers and toString read it directly.
	 */
	public ServerCommand resultCMD;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public ClientCommand getQueryCMD() {
		return queryCMD;
	}

	public void setQueryCMD(ClientCommand queryCMD) {
		this.queryCMD = queryCMD;
	}

	public CMD92_ServerRetrunSubList() {
		CMDByte = Command;
	}

	public CMD92_ServerRetrunSubList(ClientCommand queryCommand, int offset,
			int length, ServerCommand resultCommand) {
		CMDByte = Command;
		setQueryCMD(queryCommand);
		setOffset(offset);
		setLength(length);
		resultCMD = resultCommand;
	}

	@Override
	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getGsonInstance();
		// The argument order must match the CMD92_Object constructor: query, offset, length,
		// result.
		CMD92_Object order = new CMD92_Object(ProtocolUtils.Command2Object(getQueryCMD()),getOffset(),getLength(),ProtocolUtils.Command2Object(resultCMD));
		String contentJson = mGson.toJson(order);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, contentJson);
	}

	@Override
	public ServerCommand readBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		// Byte 0 is the command and the rest is decoded as JSON in the platform default charset.
		CMDByte = data[0];
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getGsonInstance();
		CMD92_Object order = mGson.fromJson(contentJson,
				CMD92_Object.class);
		// Each cast throws ClassCastException if the decoded command is of the other kind; null
		// passes through.
		setQueryCMD((ClientCommand) ProtocolUtils.Object2Command(order.queryCMD));
		setOffset(order.offset);
		setLength(order.length);
		resultCMD = (ServerCommand) ProtocolUtils.Object2Command(order.resultCMD);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("queryCMD:( ").append(getQueryCMD()).append(" )");
		b.append(", offset:").append(getOffset());
		b.append(", length:").append(getLength());
		// resultCMD is appended through its own toString, so the output nests the result command's
		// fields inside the parentheses.
		b.append(", resultCMD:( ").append(resultCMD).append(" )");
		return b.toString();
	}
}
