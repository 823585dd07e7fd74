/*
 * Reply confirming that a group timer was deleted; it holds only a group id and a timer id. Unlike
 * the other commands here, it serialises itself directly, using the Gson from
 * getExcludeAnnotationGsonInstance, and its two fields carry @Expose. readBytes parses the JSON
 * into a temporary instance of this class and copies both values across.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD88_ServerDelGroupTimerSucc extends ServerCommand {

	public static final byte Command = (byte) 0x88;
	@Expose
	private String schedid;

	public String getSchedid() {
		return schedid;
	}

	public void setSchedid(String schedid) {
		this.schedid = schedid;
	}
	@Expose
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD88_ServerDelGroupTimerSucc() {
		CMDByte = Command;
	}

	public CMD88_ServerDelGroupTimerSucc(String groupId, String schedid) {
		CMDByte = Command;
		setGroupId(groupId);
		setSchedid(schedid);
	}

	@Override
	public byte[] writeBytes() {
		// The whole object goes to Gson, so which fields appear depends on that instance's
		// configuration together with the @Expose marks.
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String contentJson = mGson.toJson(this);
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
		CMDByte = data[0];
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}

		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// The JSON is parsed into a separate object and its values copied, so this instance keeps
		// the CMDByte read from data[0] and returns itself.
		CMD88_ServerDelGroupTimerSucc obj = mGson.fromJson(contentJson, CMD88_ServerDelGroupTimerSucc.class);
		setGroupId(obj.getGroupId());
		setSchedid(obj.getSchedid());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("groupId:").append(getGroupId());
		b.append(", schedid:").append(getSchedid());
		return b.toString();
	}
}
