/*
 * Encodes a group device-control request as a command byte followed by JSON of a CMD85_Object, and
 * decodes that same shape back. The command therefore shares its JSON layout with CMD85_Object
 * instead of serializing its own fields. writeBytes first runs every control entry through
 * ProtocolUtils.prepareTransfer, then wraps the group ID, the entries, the control type and both
 * filter lists. readBytes copies those five values out of the parsed object onto this instance and
 * returns it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.SNDeviceTypeObject;
import com.valrirex.protocol.app.object.other.CMD85_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * 命令码-8D: 控制分组的设备
 * <p>
 * 根据分组ID, 对此分组下的设备进行由<code>ctrlinfoList</code>指定的操作。
 * <p>
 * <code>ctrlinfoList</code>为一个集合，其中有多个控制信息；
 * 要控制的设备范围由<code>controlType</code>、<code>deviceTypeList</code>与<code>snTypeList</code>确定。
*/
public class CMD8D_ControlGroupDevice extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x8D;
	
	/**
	 * 分组ID
	 */
	private String groupId;
	/**
	 * 控制信息列表
	 */
	private List<ControlDeviceInfo> ctrlinfoList;
	
	/**
	 * 指定要控制的设备的特征列表
	 */
	private List<SNDeviceTypeObject> snTypeList;
	/**
	 * 指定要控制的设备的大类列表
	 */
	private List<Integer> deviceTypeList;
	/**
	 * 控制类型(默认为0)
	 */
	private int controlType;
	
	/**
	 * 获取控制信息列表
	 * @return  控制信息列表
	 */
	public List<ControlDeviceInfo> getCtrlinfoList() {
		return ctrlinfoList;
	}
	/**
	 * 设置控制信息列表
	 * @param ctrlinfoList  控制信息列表
	 */
	public void setCtrlinfoList(List<ControlDeviceInfo> ctrlinfoList) {
		this.ctrlinfoList = ctrlinfoList;
	}
	/**
	 * 获取设备特征列表
	 * @return  设备特征列表
	 */
	public List<SNDeviceTypeObject> getSnTypeList() {
		return snTypeList;
	}
	/**
	 * 设置设备特征列表
	 * @param snTypeList  设备特征列表
	 * @see com.valrirex.protocol.app.cmd.client.CMD8D_ControlGroupDevice#controlType
	 */
	public void setSnTypeList(List<SNDeviceTypeObject> snTypeList) {
		this.snTypeList = snTypeList;
	}
	/**
	 * 获取设备大类列表
	 * @return  设备大类列表
	 */
	public List<Integer> getDeviceTypeList() {
		return deviceTypeList;
	}
	/**
	 * 设置设备大类列表
	 * @param deviceTypeList  设备大类列表
	 * @see com.valrirex.protocol.app.cmd.client.CMD8D_ControlGroupDevice#controlType
	 */
	public void setDeviceTypeList(List<Integer> deviceTypeList) {
		this.deviceTypeList = deviceTypeList;
	}
	
	/**
	 * 获取控制类型
	 * @return  控制类型
	 */
	public int getControlType() {
		return controlType;
	}
	/**
	 * 设置控制类型
	 * @param controlType 控制类型
	 */
	public void setControlType(int controlType) {
		this.controlType = controlType;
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
	 * 使用命令码常量构造<code>CMD8D_ControlGroupDevice</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD8D_ControlGroupDevice(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD8D_ControlGroupDevice</code>对象
	 * @param groupId        分组ID
	 * @param ctrlinfoList   控制信息列表
	 * <p>
	 * { CMDByte = {@link #Command}, controlType = 0, snTypeList = null, deviceTypeList = null }
	 */
	public CMD8D_ControlGroupDevice(String groupId,List<ControlDeviceInfo> ctrlinfoList){
		CMDByte = Command;
		setGroupId(groupId);
		setCtrlinfoList(ctrlinfoList);
		// Setting 0 and two nulls restates the field defaults, so this constructor gives the same
		// object as the five-argument one called with 0, null, null.
		setControlType(0);
		setDeviceTypeList(null);
		setSnTypeList(null);
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD8D_ControlGroupDevice</code>对象
	 * @param groupId        分组ID
	 * @param ctrlinfoList   控制信息列表
	 * @param controlType    控制类型
	 * @param deviceTypeList 要控制的设备大类列表
	 * @param snTypeList     要控制的设备特征列表
	 * @see com.valrirex.protocol.app.cmd.client.CMD8D_ControlGroupDevice#controlType
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD8D_ControlGroupDevice(String groupId,List<ControlDeviceInfo> ctrlinfoList,int controlType,List<Integer> deviceTypeList,List<SNDeviceTypeObject> snTypeList){
		CMDByte = Command;
		setGroupId(groupId);
		setCtrlinfoList(ctrlinfoList);
		setControlType(controlType);
		setDeviceTypeList(deviceTypeList);
		setSnTypeList(snTypeList);
	}

	@Override
	public byte[] writeBytes() throws IOException {
		Gson gson = ProtocolUtils.getGsonInstance();
		// The loop works on the list instance the caller handed in, since the setter stores the
		// reference. Each entry goes through prepareTransfer before serialization, so the JSON
		// reflects the entries as that call leaves them.
		for(ControlDeviceInfo temp : getCtrlinfoList()){
			ProtocolUtils.prepareTransfer(temp);
		}
		// The second CMD85_Object argument is passed as null because this command carries no value
		// for it; groupId, ctrlinfoList, controlType and both lists fill the rest.
		CMD85_Object object = new CMD85_Object(getGroupId(),null,getCtrlinfoList(),getControlType(),getDeviceTypeList(),getSnTypeList());
		String json = gson.toJson(object);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		// The result is byte 0 = CMDByte followed by the JSON text, matching what readBytes
		// splits.
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD8D_ControlGroupDevice.this;
		// A null array returns null and leaves this object untouched; any other array is parsed
		// into this instance.
		if(null == data) return null;
		CMDByte = data[0];
		// Bytes after the code are decoded with the platform default charset; a one-byte array
		// gives an empty string.
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		// Parsing into CMD85_Object mirrors writeBytes. Only the five fields copied below are
		// kept; anything else the parsed object holds is dropped.
		CMD85_Object temp = gson.fromJson(json, CMD85_Object.class);
		setGroupId(temp.groupId);
		setCtrlinfoList(temp.ctrlinfoList);
		setControlType(temp.controlType);
		setDeviceTypeList(temp.deviceTypeList);
		setSnTypeList(temp.snTypeList);
		return cmd;
	}
	
	@Override
	public String toString() {
		// Lists are printed through their own toString, so a null list appears as "null".
		StringBuilder tmp = new StringBuilder();
		tmp.append("groupId:").append(getGroupId());
		tmp.append(", ctrlinfoList:").append(getCtrlinfoList());
		tmp.append(", controlType:").append(getControlType());
		tmp.append(", deviceTypeList:").append(getDeviceTypeList());
		tmp.append(", snTypeList:").append(getSnTypeList());
		return tmp.toString();
	}

}
