/*
 * Sends the peer the details of a protocol command the server failed to handle, as three values:
 * CMDCode, code and info. writeBytes copies them into a ProtocolException and serialises it with
 * the shared Gson instance behind the command byte. readBytes parses the remaining bytes back into
 * a ProtocolException and copies its three values onto this instance. A null array yields null,
 * and any other array is expected to hold at least the command byte.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.ProtocolException;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:-1(0xFF) <ProtocolException> <br>
 * 说明:如果协议命令处理异常，服务器通过本命令将异常信息发回 <br>
 */
public class CMDFF_ServerException extends ServerCommand{
	/**
	 * 0xFF is 255, which narrows to -1 as a Java byte.
	 */
	public static final byte Command = (byte) 0xFF;
	private int CMDCode;
	private int code;
	private String info;
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCMDCode() {
		return CMDCode;
	}

	public void setCMDCode(int cMDCode) {
		CMDCode = cMDCode;
	}

	public CMDFF_ServerException(){
		CMDByte = Command;
	}
	
	public  CMDFF_ServerException(int CMDCode, int code, String info){
		CMDByte = Command;
		
		this.setCMDCode(CMDCode);
		this.setCode(code);
		this.setInfo(info);
	}
	
	@Override
	public byte[] writeBytes() {
		
		Gson gson = ProtocolUtils.getGsonInstance();
		// ProtocolException serves only as the JSON shape here: it is built, encoded and dropped,
		// never thrown.
		ProtocolException pe = new ProtocolException(this.getCMDCode(),this.getCode(),this.getInfo());
		String json = gson.toJson(pe);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		
		if(bytes==null)
			return null;
		
		// The received byte replaces CMDByte unchecked, so the instance reports the byte that
		// actually arrived.
		CMDByte = bytes[0];
		
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getGsonInstance();
		// The three values are read back through ProtocolException's getters, which keeps the JSON
		// keys tied to that class's fields rather than to this command's.
		ProtocolException pe = gson.fromJson(json, ProtocolException.class);
		
		this.setCMDCode(pe.getCMDCode());
		this.setCode(pe.getCode());
		this.setInfo(pe.getInfo());
		
		return this;
	}
	
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("CMDCode:"+getCMDCode());
		builder.append(", code:"+getCode());
		builder.append(", info:"+getInfo());
		
		return builder.toString();
	}
}
