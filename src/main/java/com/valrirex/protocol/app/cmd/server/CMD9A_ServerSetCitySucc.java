/*
 * Carries the server's acknowledgement that a device's city was set, holding mac and city. Unlike
 * the commands that wrap a separate object, this class serialises itself. writeBytes hands this
 * instance to the Gson from getExcludeAnnotationGsonInstance. readBytes decodes a temporary
 * instance of the same class and copies mac and city across. Both payload fields carry the @Expose
 * mark that Gson uses for annotation-based field selection.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:-102(0x9A)<br>
 * 说明:设置城市反馈
 */
public class CMD9A_ServerSetCitySucc extends ServerCommand{
	public static final byte Command = (byte) 0x9A;
	@Expose
	private String mac;
	@Expose
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public CMD9A_ServerSetCitySucc(){
		CMDByte = CMD9A_ServerSetCitySucc.Command;
	}
	
	public CMD9A_ServerSetCitySucc(String mac,String city){
		CMDByte = CMD9A_ServerSetCitySucc.Command;
		
		this.setMac(mac);
		this.setCity(city);
	}
	
	@Override
	public byte[] writeBytes() {
		
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		
		if(bytes==null)
			return null;
		
		// No check compares bytes[0] with Command; the value is stored as received.
		CMDByte = bytes[0];
		
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Gson builds a new object rather than filling an existing one, so a throwaway instance is
		// decoded and its two values are copied onto this one.
		CMD9A_ServerSetCitySucc temp = gson.fromJson(json, CMD9A_ServerSetCitySucc.class);
		
		this.setMac(temp.getMac());
		this.setCity(temp.getCity());
		
		return this;
	}
	
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("mac:"+getMac());
		builder.append(", city:"+getCity());
		
		return builder.toString();
	}
}
