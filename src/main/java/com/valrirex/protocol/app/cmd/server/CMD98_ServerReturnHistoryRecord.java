/*
 * Carries the server's answer to a history query as a command byte followed by JSON: device mac, a
 * type, start and end dates as strings, and a list of Record entries. writeBytes packs the five
 * values into a CMD98_Object and serialises it with the shared Gson instance. readBytes parses the
 * bytes after the first into a CMD98_Object, copies its fields back onto this instance and returns
 * it. Unlike the trigger commands, the records pass to and from Gson with no prepareTransfer or
 * endTransfer step, and the dates stay strings in whatever form the sender used.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.Record;
import com.valrirex.protocol.app.object.other.CMD98_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.List;

/**
 * 命令ID:-104(0x98)<br>
 * 说明:获取历史数据指令的反馈
 */
public class CMD98_ServerReturnHistoryRecord extends ServerCommand{
	/**
	 * 0x98 is 152, which narrows to -104 as a signed byte.
	 */
	public static final byte Command = (byte) 0x98;

	private String mac;
	private int type;
	private String startDate;
	private String endDate;
	private List<Record> records;
	
	
	public List<Record> getRecords() {
		return records;
	}

	public void setRecords(List<Record> records) {
		this.records = records;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public CMD98_ServerReturnHistoryRecord(){
		CMDByte = Command;
	}
	
	public  CMD98_ServerReturnHistoryRecord(String mac, int type, String startDate, String endDate, List<Record> records){
		CMDByte = Command;
		
		this.setMac(mac);
		this.setType(type);
		this.setStartDate(startDate);
		this.setEndDate(endDate);
		this.setRecords(records);
	}
	
	/**
	 * Unlike the trigger commands, this override declares no IOException.
	 */
	@Override
	public byte[] writeBytes() {
		
		Gson gson = ProtocolUtils.getGsonInstance();
		
		CMD98_Object temp = new CMD98_Object(this.getMac(),this.getType(),this.getStartDate(),this.getEndDate(),this.getRecords());
		
		String json = gson.toJson(temp);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		
		if(bytes==null)
			return null;
		
		// The received byte is stored as is, without comparing it to Command.
		CMDByte = bytes[0];
		
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getGsonInstance();
		CMD98_Object temp = gson.fromJson(json, CMD98_Object.class);
		
		// All five values are copied in one pass, so a second readBytes call replaces every one of
		// them.
		this.setMac(temp.mac);
		this.setType(temp.type);
		this.setStartDate(temp.startDate);
		this.setEndDate(temp.endDate);
		this.setRecords(temp.records);
		
		return this;
	}
	
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("mac:"+getMac());
		builder.append(", type:"+getType());
		builder.append(", startDate:"+getStartDate());
		builder.append(", endDate:"+getEndDate());
		builder.append(", records:"+getRecords());
		
		return builder.toString();
	}
}
