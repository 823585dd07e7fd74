/*
 * Builds and parses the reply to a group timer add: a group id, a TimerTask and a list of
 * ControlDeviceInfo, sent as a command byte plus JSON. Both directions go through CMD85_Object, so
 * the body has that object's shape. Before serialisation each ControlDeviceInfo is passed to
 * ProtocolUtils.prepareTransfer, and after parsing each decoded entry goes to endTransfer, so the
 * two calls pair up around the JSON.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.app.object.other.CMD85_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD86_ServerAddGroupTimerSucc extends ServerCommand {

	public static final byte Command = (byte) 0x86;
	
	private TimerTask schedinfo;
	private List<ControlDeviceInfo> ctrlinfoList;
	public List<ControlDeviceInfo> getCtrlinfoList() {
		return ctrlinfoList;
	}

	public void setCtrlinfoList(List<ControlDeviceInfo> ctrlinfoList) {
		this.ctrlinfoList = ctrlinfoList;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD86_ServerAddGroupTimerSucc() {
		CMDByte = Command;
	}

	public CMD86_ServerAddGroupTimerSucc(String groupId,
			TimerTask schedinfo, List<ControlDeviceInfo> list) {
		CMDByte = Command;
		setGroupId(groupId);
		setSchedinfo(schedinfo);
		setCtrlinfoList(list);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson mGson = ProtocolUtils.getGsonInstance();
		if (getCtrlinfoList() != null)
		{
			// This runs on the caller's own list entries before toJson, so the caller also sees
			// anything prepareTransfer changes on them after writeBytes returns.
			for (ControlDeviceInfo rd : getCtrlinfoList())
			{
				// prepare each control info for JSON transfer
				ProtocolUtils.prepareTransfer(rd);
			}
		}

		// The trailing 0 and two nulls fill the CMD85_Object slots that this reply does not use.
		String contentJson = mGson.toJson(new CMD85_Object(getGroupId(), getSchedinfo(), getCtrlinfoList(), 0, null,null));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, contentJson);
	}

	@Override
	public ServerCommand readBytes(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}
		CMDByte = data[0];
		// Byte 0 is the command and the rest is JSON in the platform default charset; an empty
		// array throws at data[0].
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getGsonInstance();
		CMD85_Object obj = mGson.fromJson(contentJson, CMD85_Object.class);

		setGroupId(obj.groupId);
		setSchedinfo(obj.schedinfo);
		
		// If the JSON has no list, obj.ctrlinfoList is null, so the loop is skipped and null is
		// stored as it is.
		if (obj.ctrlinfoList != null)
		{
			for (ControlDeviceInfo cdi : obj.ctrlinfoList)
			{
				ProtocolUtils.endTransfer(cdi);
			}
		}
		
		// Stored after the endTransfer loop, so the list holds entries that have already been
		// through it.
		setCtrlinfoList(obj.ctrlinfoList);
		
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("groupId:").append(getGroupId());
		b.append(", schedinfo:").append(getSchedinfo());
		b.append(", ctrlinfoList:").append(getCtrlinfoList());
		return b.toString();
	}
}
