/*
 * Carries the server's reply to a set-trigger request as one command byte followed by JSON,
 * holding a trigger type, a value, an enable flag and a device. writeBytes copies type, value,
 * enable and rawDevice into a TriggerInfo, passes it through ProtocolUtils.prepareTransfer, then
 * serialises it with the shared Gson instance. readBytes works the other way: it decodes a
 * TriggerInfo, passes it through endTransfer, and copies type, value, enable and action onto this
 * instance. The device therefore goes out through rawDevice but comes back through action, so
 * rawDevice keeps the value it had before readBytes ran.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.object.TriggerInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

/**
 * 命令ID:-108(0x94)<br>
 * 说明:设置触发器指令反馈
 */
public class CMD94_ServerSetTriggerSucc extends ServerCommand{
	/**
	 * The cast narrows 148 to -108, the signed form a Java byte can hold.
	 */
	public static final byte Command = (byte) 0x94;

	private int  type;
	private double value;
	private boolean enable;
	private CommonDevice action;
	public CommonDevice getAction() {
		return action;
	}
	public void setAction(CommonDevice action) {
		this.action = action;
	}
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only the four-argument constructor assigns this; readBytes leaves it untouched.
	 */
	private RawDevice rawDevice;
	public RawDevice getRawDevice() {
		return rawDevice;
	}

	public CMD94_ServerSetTriggerSucc(){
		CMDByte = Command;
	}
	
	public  CMD94_ServerSetTriggerSucc(int type,double value,boolean enable,RawDevice device){
		CMDByte = Command;
		
		this.setType(type);
		this.setValue(value);
		this.setEnable(enable);
		this.rawDevice = device;
	}
	
	@Override
	public byte[] writeBytes() throws IOException {
		
		Gson gson = ProtocolUtils.getGsonInstance();
		
		TriggerInfo temp = new TriggerInfo(this.getType(),this.getValue(),this.isEnable(),rawDevice);
		ProtocolUtils.prepareTransfer(temp);
		
		String json = gson.toJson(temp);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) throws IOException {
		
		if(bytes==null)
			return null;
		
		// No check compares the byte with Command, so after readBytes CMDByte holds whatever the
		// frame carried.
		CMDByte = bytes[0];
		
		// Everything after byte 0 is decoded as text with the platform default charset, so a frame
		// of n bytes gives n-1 bytes of JSON.
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getGsonInstance();
		TriggerInfo temp = gson.fromJson(json, TriggerInfo.class);
		ProtocolUtils.endTransfer(temp);
		
		this.setType(temp.getType());
		this.setValue(temp.getValue());
		this.setEnable(temp.isEnable());
		this.setAction(temp.getAction());
		
		return this;
	}
	
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("type:"+getType());
		builder.append(", value:"+getValue());
		builder.append(", enable:"+isEnable());
		builder.append(", action:"+getAction());
		builder.append(", rawDevice:"+getRawDevice());
		
		return builder.toString();
	}
}
