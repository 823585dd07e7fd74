/*
 * Requests a time range of sensor history for one device identified by MAC. The fields are copied
 * into a CMD98_Object, with null as its last argument, and that object is serialized behind the
 * command byte. readBytes parses the same type and copies mac, type, startDate and endDate back.
 * The query therefore shares its JSON shape with CMD98_Object, and the date strings travel exactly
 * as set, with no parsing or format check here.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.CMD98_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-97: 查询历史记录
 * <p>
 * 查询某一台设备支持的感应器某一段时间的历史记录
*/
public class CMD97_QueryHistoryRecord extends ClientCommand {

	/** 命令码常量 */
	public static final byte Command = (byte)0x97;
	
	/**
	 * 要查询的设备mac地址
	 */
	private String mac;
	/**
	 * 查询类型
	 * <p>{ 00：查所有. 可以过写入ProtocolConstant.QuerySensorType.*接口来选择 }
	 */
	private int type;
	/**
	 * 查询起始时间
	 */
	private String startDate;
	/**
	 * 查询结束时间
	 */
	private String endDate;
	
	
	/**
	 * 获取查询结束时间
	 * @return 查询结束时间
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * 设置查询结束时间
	 * @param endDate 要设置的查询结束时间
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * 获取查询起始时间
	 * @return 查询起始时间
	 */
	public String getStartDate() {
		return startDate;
	}
	/**
	 * 设置查询起始时间
	 * @param startDate 要设置的查询起始时间
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * 获取查询类型
	 * @return   查询类型
	 * <p>{ 00：查所有. 可以过写入ProtocolConstant.QuerySensorType.&#42;接口来选择 }
	 */
	public int getType() {
		return type;
	}
	/**
	 * 设置查询类型
	 * @param type   要设置的查询类型
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 获取要查询的设备mac地址
	 * @return 要查询的设备mac地址
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * 设置要查询的设备mac地址
	 * @param mac 要设置的要查询的设备mac地址
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	/**
	 * 使用<code>Command</code>解析构造<code>CMD97_QueryHistoryRecord</code>对象
	 */
	public CMD97_QueryHistoryRecord(){
		// Leaves mac and both dates null and type 0 until they are set or filled by readBytes.
		CMDByte = Command;
	}
	
	/**
	 * 使用<code>Command</code>以及指定的数据域构造<code>CMD97_QueryHistoryRecord</code>对象
	 * @param mac         要查询设备的mac地址
	 * @param type        需要查询的类型
	 * <p>{ 00：查所有. 可以过写入ProtocolConstant.QuerySensorType.*接口来选择 }
	 * @param startDate   查询的起始时间
	 * @param endDate     查询的结束时间
	 */
	public CMD97_QueryHistoryRecord(String mac,int type,String startDate,String endDate){
		CMDByte = Command;
		setMac(mac);
		setType(type);
		setStartDate(startDate);
		setEndDate(endDate);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// The fifth CMD98_Object argument is null because this query sends none; only mac, type
		// and the two dates are filled.
		CMD98_Object temp = new CMD98_Object(getMac(), getType(), getStartDate(), getEndDate(), null);
		String json = gson.toJson(temp);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD97_QueryHistoryRecord.this;
		if(null == data) return null;
		// The first byte is the code and the remaining bytes are JSON text in the platform default
		// charset; a null array returned null just above.
		CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		// Only four fields are copied below; anything else the parsed CMD98_Object holds is
		// discarded.
		CMD98_Object temp = gson.fromJson(json, CMD98_Object.class);
		setMac(temp.mac);
		setType(temp.type);
		setStartDate(temp.startDate);
		setEndDate(temp.endDate);
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("mac:").append(getMac());
		// Type prints as a plain int, so the value documented as 00 shows as 0.
		tmp.append(", type:").append(getType());
		tmp.append(", startDate:").append(getStartDate());
		tmp.append(", endDate:").append(getEndDate());
		return tmp.toString();
	}

}
