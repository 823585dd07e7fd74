/*
 * Reply that gives the item count for a client query, pairing the query command with an int count.
 * Both directions go through CMD90_Object. ProtocolUtils.Command2Object turns the query command
 * into a form that can be serialised, and Object2Command turns it back on read.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.other.CMD90_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD90_ServerRetrunListCount extends ServerCommand {

	public static final byte Command = (byte) 0x90;
	/**
	 * The count is encoded through CMD90_Object, not by serialising this class directly.
	 */
	@Expose
	private int count;
	private ClientCommand queryCMD;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ClientCommand getQueryCMD() {
		return queryCMD;
	}

	public void setQueryCMD(ClientCommand queryCMD) {
		this.queryCMD = queryCMD;
	}

	public CMD90_ServerRetrunListCount() {
		CMDByte = Command;
	}

	public CMD90_ServerRetrunListCount(ClientCommand queryCMD, int count) {
		CMDByte = Command;
		setQueryCMD(queryCMD);
		setCount(count);
	}

	@Override
	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getGsonInstance();
		// The query is converted before serialisation; a null queryCMD reaches Command2Object as
		// null.
		CMD90_Object order = new CMD90_Object(ProtocolUtils.Command2Object(getQueryCMD()),getCount());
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
		CMD90_Object order = mGson.fromJson(contentJson,
				CMD90_Object.class);
		// The cast needs the decoded command to be a ClientCommand; any other type throws
		// ClassCastException, while null passes through.
		setQueryCMD((ClientCommand) ProtocolUtils.Object2Command(order.queryCMD));
		setCount(order.count);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("queryCMD:( ").append(getQueryCMD()).append(" )");
		b.append(", count:").append(getCount());
		return b.toString();
	}
}
