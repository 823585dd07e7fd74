/*
 * Carries a device id and its list of timer entries in a frame of one command byte followed by a
 * JSON TimerInfoList. Unlike the plain result commands, each entry's ctrlinfo goes through
 * ProtocolUtils.prepareTransfer before encoding and through ProtocolUtils.endTransfer after
 * decoding, so the two calls bracket the JSON step in opposite order. The list and its entries are
 * used as passed in, not copied.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.other.TimerInfoList;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CMD25_ServerQueryTimerResult extends ServerCommand {
	
	/**
	 * 查询设备定时任务
	 */
	public static final byte Command = 0x25;

	private String devid; // 设备devid
	private List<TimerInfo> timerList; // 定时任务列表

	public List<TimerInfo> getTimerList() {
		return timerList;
	}

	public void setTimerList(List<TimerInfo> timerList) {
		this.timerList = timerList;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	/**
	 * Starts with an empty list, so the loop in writeBytes runs zero times; the two-argument
	 * constructor may store null instead, and writeBytes handles that too.
	 */
	public CMD25_ServerQueryTimerResult() {
		super();
		CMDByte = Command;
		setTimerList(new ArrayList<TimerInfo>());
	}

	public CMD25_ServerQueryTimerResult(String devid, List<TimerInfo> list) {
		super();
		CMDByte = Command;
		setDevid(devid);
		setTimerList(list);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson gson = ProtocolUtils.getGsonInstance();

		// A null list skips this pass, but a null element inside the list throws
		// NullPointerException at getCtrlinfo.
		if (getTimerList() != null) {
			for (TimerInfo timerInfo : getTimerList()) {
				if (timerInfo.getCtrlinfo() != null) {
					// This must run before toJson below, because it gets the same ctrlinfo objects
					// that Gson then serializes.
					ProtocolUtils.prepareTransfer(timerInfo.getCtrlinfo());
				}
			}
		}

		TimerInfoList timerInfoList = new TimerInfoList(getDevid(), getTimerList());
		String json = gson.toJson(timerInfoList);

		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json,
					LogUtil.LOG_LEVEL_INFO);
		}

		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] cmdBytes) throws IOException {
		CMD25_ServerQueryTimerResult cmd25_ServerQueryTimerResult = this;
		if (cmdBytes == null) {
			cmd25_ServerQueryTimerResult = null;
		} else {
			// The byte is not checked against Command, and an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = cmdBytes[0];

			String json = new String(cmdBytes, 1, cmdBytes.length - 1);

			if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
						LogUtil.LOG_LEVEL_INFO);
			}

			Gson gson = ProtocolUtils.getGsonInstance();

			TimerInfoList timerInfoList = gson.fromJson(json, TimerInfoList.class);
			setDevid(timerInfoList.devid);
			// Replaces any list set earlier, including the constructor's empty one; the decoded
			// list may be null, and the check below handles that.
			setTimerList(timerInfoList.timerList);

			if (getTimerList() != null) {
				for (TimerInfo timerInfo : getTimerList()) {
					if (timerInfo.getCtrlinfo() != null) {
						// Runs only after fromJson has built the entries, as the mirror of
						// prepareTransfer in writeBytes.
						ProtocolUtils.endTransfer(timerInfo.getCtrlinfo());
					}
				}
			}
		}

		return cmd25_ServerQueryTimerResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devid:").append(getDevid());
		builder.append(", timerList:").append(getTimerList());
		return builder.toString();
	}

}
