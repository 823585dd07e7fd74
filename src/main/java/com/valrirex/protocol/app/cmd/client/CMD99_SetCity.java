/*
 * Sets the location string of one machine identified by MAC, serializing this object itself as
 * JSON after the command byte. readBytes parses the JSON into a temporary instance of the same
 * class, copies mac and city onto this instance and returns it. Both strings pass through
 * unchanged, with no validation here.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-99: 设置所处地理位置
 * <p>
 * 向机器设置该机器所处的地理位置
*/
public class CMD99_SetCity extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x99;
	
	/**
	 * 机器的mac地址
	 */
	@Expose
	private String mac;
	/**
	 * 地理位置
	 */
	@Expose
	private String city;
	
	
	/**
	 * 获取地理位置
	 * @return  地理位置
	 */
	public String getCity() {
		return city;
	}
	/**
	 * 设置地理位置
	 * @param city  地理位置
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * 获取机器的mac地址
	 * @return  机器的mac地址
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * 设置机器的mac地址
	 * @param mac  机器的mac地址
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD99_SetCity</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD99_SetCity(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD99_SetCity</code>对象
	 * @param mac  机器的mac地址
	 * @param city 地理位置
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD99_SetCity(String mac,String city){
		CMDByte = Command;
		setMac(mac);
		setCity(city);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Serializes this object directly with the exclude-annotation Gson instance; mac and city
		// are the fields this class marks with @Expose.
		String json = gson.toJson(this);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD99_SetCity.this;
		if(null == data) return null;
		// Byte 0 is the code. A one-byte array leaves an empty JSON string, and an empty array
		// throws ArrayIndexOutOfBoundsException.
		CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		CMD99_SetCity temp = gson.fromJson(json, CMD99_SetCity.class);
		setMac(temp.getMac());
		// Because the values are copied here, the method can return this instance rather than
		// temp, so a caller's reference to this object sees the decoded values.
		setCity(temp.getCity());
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("mac:").append(getMac());
		tmp.append(", city:").append(getCity());
		return tmp.toString();
	}

}
