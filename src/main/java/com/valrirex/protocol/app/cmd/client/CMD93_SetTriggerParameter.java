package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.TriggerInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

/**
 * 命令码-93: 设置联动阈值
 * <p>
 * 修改机器的联动阈值信息
*/
public class CMD93_SetTriggerParameter extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x93;
	
	/**
	 * 联动类型
	 * <p>0: PM2.5
	 * <p>1: 光敏
	 */
	private int type;
	/**
	 * 阈值
	 */
	private double value;
	/**
	 * 是否启用此联动
	 */
	private boolean enable;
	/**
	 * 联动执行的动作
	 */
	private CommonDevice action;
	/**
	 * 原始设备信息
	 */
	private RawDevice rawDevice;
	
	/**
	 * 获取原始设备信息
	 * @return  原始设备信息
	 */
	protected RawDevice getRawDevice() {
		// Protected access limits this getter to subclasses and the same package.
		return rawDevice;
	}
	/**
	 * 获取联动执行的动作
	 * @return  联动执行的动作
	 */
	public CommonDevice getAction() {
		return action;
	}
	/**
	 * 设置联动执行的动作
	 * @param action  联动执行的动作
	 */
	public void setAction(CommonDevice action) {
		this.action = action;
	}
	/**
	 * 获取是否启用此联动
	 * @return  是否启用此联动
	 */
	public boolean isEnable() {
		return enable;
	}
	/**
	 * 设置是否启用此联动
	 * @param enable  是否启用此联动
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * 获取阈值
	 * @return  阈值
	 */
	public double getValue() {
		return value;
	}
	/**
	 * 设置阈值
	 * @param value  阈值
	 */
	public void setValue(double value) {
		this.value = value;
	}
	/**
	 * 获取联动类型
	 * @return  联动类型
	 * <p>0: PM2.5
	 * <p>1: 光敏
	 */
	public int getType() {
		return type;
	}
	/**
	 * 设置联动类型
	 * @param type  联动类型
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD93_SetTriggerParameter</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD93_SetTriggerParameter(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD93_SetTriggerParameter</code>对象
	 * @param type   联动类型
	 * @param value  阈值
	 * @param enable 是否启用此联动
	 * @param action 联动执行的动作
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD93_SetTriggerParameter(int type,double value,boolean enable,CommonDevice action){
		CMDByte = Command;
		setType(type);
		setValue(value);
		setEnable(enable);
		setAction(action);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson gson = ProtocolUtils.getGsonInstance();
		// The four settable fields are wrapped in TriggerInfo, which prepareTransfer may modify
		// before serialization. rawDevice is not sent.
		TriggerInfo temp = new TriggerInfo(getType(), getValue(), isEnable(), getAction());
		ProtocolUtils.prepareTransfer(temp);
		String json = gson.toJson(temp);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD93_SetTriggerParameter.this;
		if(null == data) return null;
		CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		TriggerInfo temp = gson.fromJson(json, TriggerInfo.class);
		setType(temp.getType());
		setValue(temp.getValue());
		setEnable(temp.isEnable());
		setAction(temp.getAction());
		// rawDevice is only populated when reading, and only the protected getter exposes it.
		// Unlike the other fields, it has no public setter.
		rawDevice = temp.getRawDevice();
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("type:").append(getType());
		tmp.append(", value:").append(getValue());
		tmp.append(", enable:").append(isEnable());
		tmp.append(", action:").append(getAction());
		tmp.append(", rawDevice:").append(getRawDevice());
		return tmp.toString();
	}

}
