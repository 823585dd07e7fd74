/*
 * Carries a request to delete timers of a group as one command byte followed by JSON built from
 * this object itself with the exclude-annotation Gson instance. readBytes splits the same layout
 * and parses the JSON into a temporary instance, then copies groupId and schedid onto this one.
 * The no-argument constructor plus readBytes is the decoding path; the two-argument constructor
 * plus writeBytes is the encoding path.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-87: 删除分组定时器
 * <p>
 * 删除分组的定时器，根据指定的ID。
 * <p>
 * <b>注意:当指定的定时器ID为空或"all"时，删除所有的定时器。</b>
*/
public class CMD87_DelGroupTimer extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x87;
	
	/**
	 * 分组ID
	 */
	@Expose
	private String groupId;
	/**
	 * 定时器ID
	 * <p>
	 * 为空或者"all"时表示删除所有的定时任务
	 */
	@Expose
	private  String schedid;
	
	/**
	 * 获取定时器ID
	 * @return  定时器ID
	 */
	public String getSchedid() {
		return schedid;
	}
	/**
	 * 设置定时器ID
	 * @param schedid  定时器ID
	 */
	public void setSchedid(String schedid) {
		this.schedid = schedid;
	}
	/**
	 * 获取分组ID
	 * @return  分组ID
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * 设置分组ID
	 * @param groupId  分组ID
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD87_DelGroupTimer</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD87_DelGroupTimer(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD87_DelGroupTimer</code>对象
	 * @param groupId     分组ID
	 * @param schedid     定时器ID
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD87_DelGroupTimer(String groupId,String schedid){
		CMDByte = Command;
		setGroupId(groupId);
		setSchedid(schedid);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		// Byte 0 of the result is CMDByte and the JSON follows, which is the layout readBytes
		// splits apart again.
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD87_DelGroupTimer.this;
		if(null == data) return null;
		// The code byte is taken from the input rather than from Command, so a different code is
		// kept as read; an empty array throws ArrayIndexOutOfBoundsException here.
		CMDByte = data[0];
		// Everything after byte 0 is decoded with the platform default charset; a one-byte array
		// yields an empty JSON string.
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Gson builds a fresh object; only its two fields are copied, so the caller gets back this
		// instance, not temp.
		CMD87_DelGroupTimer temp = gson.fromJson(json, CMD87_DelGroupTimer.class);
		setGroupId(temp.getGroupId());
		setSchedid(temp.getSchedid());
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("groupId:").append(getGroupId());
		tmp.append(", schedid:").append(getSchedid());
		return tmp.toString();
	}

}
