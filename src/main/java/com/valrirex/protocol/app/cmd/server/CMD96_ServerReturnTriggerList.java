/*
 * Carries the server's trigger list for a device mac and a query type as a command byte plus JSON.
 * writeBytes first runs prepareTransfer on every TriggerInfo in the held list. It then wraps mac,
 * queryType and that same list in a CMD96_Object and serialises it. readBytes decodes a
 * CMD96_Object, runs endTransfer on each decoded TriggerInfo, and copies the three values onto
 * this instance. A null list skips the per-item step on both sides and is stored as null.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.TriggerInfo;
import com.valrirex.protocol.app.object.other.CMD96_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * 命令ID:-106(0x96)<br>
 * 说明:返回触发器列表
 */
public class CMD96_ServerReturnTriggerList extends ServerCommand{
	public static final byte Command = (byte) 0x96;

	private String mac;
	private int queryType;
	private List<TriggerInfo> triggerInfos;

	
	public List<TriggerInfo> getTriggerInfos() {
		return triggerInfos;
	}

	public void setTriggerInfos(List<TriggerInfo> triggerInfos) {
		this.triggerInfos = triggerInfos;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	
	public CMD96_ServerReturnTriggerList(){
		CMDByte = Command;
	}
	
	public  CMD96_ServerReturnTriggerList(String mac,int queryType,List<TriggerInfo> triggerInfos){
		CMDByte = Command;
		
		this.setMac(mac);
		this.setQueryType(queryType);
		this.setTriggerInfos(triggerInfos);
	}
	
	@Override
	public byte[] writeBytes() throws IOException {
		
		Gson gson = ProtocolUtils.getGsonInstance();
		
		// prepareTransfer gets the TriggerInfo objects this command holds, not copies, so whatever
		// it does to them remains after writeBytes returns.
		if(getTriggerInfos()!=null){
			for(TriggerInfo ti:getTriggerInfos()){
				ProtocolUtils.prepareTransfer(ti);
			}
		}
		
		CMD96_Object temp = new CMD96_Object(this.getMac(),this.getQueryType(),this.getTriggerInfos());
		String json = gson.toJson(temp);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		
		if(bytes==null)
			return null;
		
		CMDByte = bytes[0];
		
		// Byte 0 is the command and the JSON starts at offset 1; for example, a 10-byte frame
		// yields 9 bytes of text.
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getGsonInstance();
		CMD96_Object temp = gson.fromJson(json, CMD96_Object.class);
		
		if(temp.triggerInfos!=null){
			for(TriggerInfo ti:temp.triggerInfos){
				ProtocolUtils.endTransfer(ti);
			}
		}
		
		this.setMac(temp.mac);
		this.setQueryType(temp.queryType);
		// The decoded list replaces any earlier list outright; entries are not merged.
		this.setTriggerInfos(temp.triggerInfos);
		
		return this;
	}
	
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("mac:"+getMac());
		builder.append(", queryType:"+getQueryType());
		builder.append(", triggerInfos:"+getTriggerInfos());
		
		return builder.toString();
	}
}
