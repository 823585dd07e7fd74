/*
 * Asks for the trigger thresholds of one machine by MAC address and query type, serializing this
 * object itself to JSON behind the command byte. readBytes parses the JSON back into a temporary
 * instance and copies mac and queryType onto this one. The constructors differ in the default
 * query type: the MAC-only constructor sets -1, while the no-argument constructor leaves the int
 * at 0.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-95: 查询联动阈值
 * <p>
 * 获取某部机器的联动阈值
*/
public class CMD95_QueryTrigger extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x95;
	
	/**
	 * 机器的mac地址
	 */
	@Expose
	private String mac;
	/**
	 * 查询类型
	 */
	@Expose
	private int queryType;
	
	
	/**
	 * 获取mac地址
	 * @return  mac地址
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * 设置mac地址
	 * @param mac  mac地址
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	/**
	 * 获取查询类型
	 * @return  查询类型
	 */
	public int getQueryType() {
		return queryType;
	}
	/**
	 * 设置查询类型
	 * @param queryType  查询类型
	 */
	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD95_QueryTrigger</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD95_QueryTrigger(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD95_QueryTrigger</code>对象
	 * @param mac  mac地址
	 * <p>
	 * { CMDByte = {@link #Command}, queryType = -1 }
	 */
	public CMD95_QueryTrigger(String mac){
		CMDByte = Command;
		// With the no-argument constructor the type stays 0 unless setQueryType is called, so the
		// two constructors send different defaults.
		setQueryType(-1);
		setMac(mac);
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD95_QueryTrigger</code>对象
	 * @param queryType  查询类型
	 * @param mac        mac地址
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD95_QueryTrigger(int queryType,String mac){
		CMDByte = Command;
		// Argument order is queryType first and mac second, unlike the MAC-only constructor.
		setQueryType(queryType);
		setMac(mac);
	}
	

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD95_QueryTrigger.this;
		if(null == data) return null;
		// The code byte is kept as read from the input; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Gson builds temp through the public no-argument constructor, so if the JSON lacks
		// queryType it decodes as 0, not -1.
		CMD95_QueryTrigger temp = gson.fromJson(json, CMD95_QueryTrigger.class);
		setMac(temp.getMac());
		setQueryType(temp.getQueryType());
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("mac:").append(getMac());
		tmp.append(", queryType:").append(getQueryType());
		return tmp.toString();
	}

}
