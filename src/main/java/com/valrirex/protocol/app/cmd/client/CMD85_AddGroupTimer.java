/*
 * Describes a timer on a group: a groupId, a TimerTask schedule, a list of per-device control
 * entries, an int controlType, and two optional lists of device types and serial-number type
 * objects. All six values travel through a CMD85_Object wrapper serialised with the plain Gson
 * instance. writeBytes first passes every control entry through ProtocolUtils.prepareTransfer,
 * then builds the wrapper and emits it after the command byte. readBytes parses the wrapper from
 * the bytes after the first one and assigns all six values back, so a decoded command mirrors what
 * was encoded.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.SNDeviceTypeObject;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.app.object.other.CMD85_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class CMD85_AddGroupTimer extends ClientCommand 
{

	public final static byte Command = (byte) 0x85;

	private String groupId;
	private TimerTask schedinfo;
	private List<ControlDeviceInfo> ctrlinfoList;

	/**
	 * Java defaults this to 0 when it is never set; the shorter constructor also sets 0
	 * explicitly.
	 */
	private int controlType;
	private List<Integer> deviceTypeList;
	private List<SNDeviceTypeObject> snTypeList;
	
	/**
	 * @return the ctrlinfoList
	 */
	public List<ControlDeviceInfo> getCtrlinfoList() {
		return ctrlinfoList;
	}
	/**
	 * @param ctrlinfoList the ctrlinfoList to set
	 */
	public void setCtrlinfoList(List<ControlDeviceInfo> ctrlinfoList) {
		this.ctrlinfoList = ctrlinfoList;
	}

	/**
	 * @return the snTypeList
	 */
	public List<SNDeviceTypeObject> getSnTypeList() {
		return snTypeList;
	}
	/**
	 * @param snTypeList
	 *            the snTypeList to set
	 */
	public void setSnTypeList(List<SNDeviceTypeObject> snTypeList) {
		this.snTypeList = snTypeList;
	}

	/**
	 * @return the deviceTypeList
	 */
	public List<Integer> getDeviceTypeList() {
		return deviceTypeList;
	}
	/**
	 * @param deviceTypeList
	 *            the deviceTypeList to set
	 */
	public void setDeviceTypeList(List<Integer> deviceTypeList) {
		this.deviceTypeList = deviceTypeList;
	}

	/**
	 * @return the controlType
	 */
	public int getControlType() {
		return controlType;
	}
	/**
	 * @param controlType
	 *            the controlType to set
	 */
	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

	/**
	 * @return the schedinfo
	 */
	public TimerTask getSchedinfo() {
		return schedinfo;
	}
	/**
	 * @param schedinfo the schedinfo to set
	 */
	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public CMD85_AddGroupTimer() {
		super();
		this.CMDByte = Command;
	}
	/**
	 * Short form: equivalent to the full constructor called with controlType 0 and both type lists
	 * null.
	 */
	public CMD85_AddGroupTimer(String groupId, TimerTask schedinfo,
			List<ControlDeviceInfo> ctrlinfoList) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setSchedinfo(schedinfo);
		this.setCtrlinfoList (ctrlinfoList);

		this.setControlType (0);
		this.setDeviceTypeList (null);
		this.setSnTypeList (null);
	}
	/**
	 * Full form stores each argument as given, with no checks or copies.
	 */
	public CMD85_AddGroupTimer(String groupId, TimerTask schedinfo,
	        List<ControlDeviceInfo> ctrlinfoList, int controlType, 
	        List<Integer> deviceTypeList, List<SNDeviceTypeObject> snTypeList) {
		super();
		this.CMDByte = Command;
		this.setGroupId(groupId);
		this.setSchedinfo(schedinfo);
		this.setCtrlinfoList (ctrlinfoList);

		this.setControlType (controlType);
		this.setDeviceTypeList (deviceTypeList);
		this.setSnTypeList (snTypeList);
	}

	@Override
	public byte[] writeBytes() throws IOException 
	{
		Gson gson = ProtocolUtils.getGsonInstance ();
		// Entries are prepared before the wrapper is built, so their prepared state is what gets
		// serialised; an IOException from preparation reaches the caller.
		for (ControlDeviceInfo info : getCtrlinfoList())
		{
			ProtocolUtils.prepareTransfer(info);
		}
		// The argument order must match CMD85_Object's constructor: id, schedule, control list,
		// control type, device types, then serial-number types.
		CMD85_Object obj = new CMD85_Object (getGroupId(), getSchedinfo(), 
			getCtrlinfoList(), getControlType(), getDeviceTypeList(), 
			getSnTypeList());
		String jsonString = gson.toJson(obj);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Generate JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, jsonString);
	}

	@Override
	public ClientCommand readBytes(byte[] data) 
	{
		if (data == null) 
		{
			// Null input returns null instead of this.
			return null;
		}
		// The leading byte overwrites CMDByte with no comparison to Command.
		CMDByte = data[0];
		// Bytes 1 to the end form the JSON; a one-byte array gives an empty string.
		String jsonString = new String(data, 1, data.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) 
		{
			LogUtil.log(getClass().getName()
					+ "Read JSON string is :\n"
					+ jsonString, LogUtil.LOG_LEVEL_INFO);
		}

		Gson gson = ProtocolUtils.getGsonInstance ();
		// The wrapper's public fields are read directly, one setter per field.
		CMD85_Object optionObj = gson.fromJson(
			jsonString, CMD85_Object.class);

		setGroupId (optionObj.groupId);
		setSchedinfo (optionObj.schedinfo);
		setCtrlinfoList (optionObj.ctrlinfoList);
		setControlType (optionObj.controlType);
		setDeviceTypeList(optionObj.deviceTypeList);
		// Every field, including the lists, is replaced, so values set before readBytes do not
		// survive it.
		setSnTypeList(optionObj.snTypeList);

		return this;
	}

	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:" + getGroupId());
		builder.append(", schedinfo:" + getSchedinfo());
		builder.append(", ctrlinfoList:" + getCtrlinfoList());
		// With controlType 0 and no type lists, the tail reads ", controlType:0,
		// deviceTypeList:null, snTypeList:null".
		builder.append(", controlType:" + getControlType ());
		builder.append(", deviceTypeList:" + getDeviceTypeList ());
		builder.append(", snTypeList:" + getSnTypeList ());
		return builder.toString();
	}

}
