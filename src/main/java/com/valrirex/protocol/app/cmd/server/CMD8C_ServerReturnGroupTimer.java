/*
 * Reply that lists a group's timers: a group id and a list of GroupTimerInfo, each holding
 * TimerInfo entries that carry a control info. writeBytes walks both levels and passes each
 * TimerInfo's control info to prepareTransfer, then wraps the group id and the list in a
 * GroupInfo. readBytes parses that GroupInfo and walks both levels again with endTransfer before
 * it stores the values.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD8C_ServerReturnGroupTimer extends ServerCommand {

	public static final byte Command = (byte) 0x8C;
	private List<GroupTimerInfo> groupTimerList;
	public List<GroupTimerInfo> getGroupTimerList() {
		return groupTimerList;
	}

	public void setGroupTimerList(List<GroupTimerInfo> groupTimerList) {
		this.groupTimerList = groupTimerList;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD8C_ServerReturnGroupTimer() {
		CMDByte = Command;
	}

	public CMD8C_ServerReturnGroupTimer(String groupId,
			List<GroupTimerInfo> groupTimerInfoList) {
		CMDByte = Command;
		setGroupId(groupId);
		setGroupTimerList(groupTimerInfoList);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson mGson = ProtocolUtils.getGsonInstance();
		// Null checks at each level let a missing outer list, or a group timer with no TimerInfo
		// list, pass without error; ti.getCtrlinfo() is passed on without a check.
		if (getGroupTimerList() != null)
		{
			for (GroupTimerInfo gti : getGroupTimerList())
			{
				if (gti.getTimerInfoList() != null)
				{
					for (TimerInfo ti : gti.getTimerInfoList())
					{
						// prepare each control info for JSON transfer
						ProtocolUtils.prepareTransfer(ti.getCtrlinfo());
					}
				}
			}
		}

		// The timer list goes in the fourth GroupInfo slot; the two middle slots stay null.
		GroupInfo gi = new GroupInfo(getGroupId(), null, null, getGroupTimerList());
		String contentJson = mGson.toJson(gi);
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
		// Byte 0 is the command and the rest is read as JSON in the platform default charset.
		CMDByte = data[0];
		String contentJson = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + contentJson, LogUtil.LOG_LEVEL_INFO);
		}

		Gson mGson = ProtocolUtils.getGsonInstance();
		GroupInfo gi = mGson.fromJson(contentJson, GroupInfo.class);
		// This mirrors the walk in writeBytes, so each control info that went through
		// prepareTransfer when sent goes through endTransfer here.
		if (gi.getGroupTimerList() != null)
		{
			for (GroupTimerInfo gti : gi.getGroupTimerList())
			{
				if (gti.getTimerInfoList() != null)
				{
					for (TimerInfo ti : gti.getTimerInfoList())
					{
						ProtocolUtils.endTransfer(ti.getCtrlinfo());
					}
				}
			}
		}
		
		// Stored only after the walk, so the list returned by getGroupTimerList has already been
		// processed.
		setGroupId(gi.getGroupId());
		setGroupTimerList(gi.getGroupTimerList());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("groupId:").append(getGroupId());
		b.append(", groupTimerList:").append(getGroupTimerList());
		return b.toString();
	}
}
