/*
 * Holds app-wide static state: login details, the device and group lists, timer lists per key,
 * server host and port, and the push values used to build a CMD73_SetParameter. The add, clear and
 * remove helpers lock on the infos list itself, so other code that reads or changes infos should
 * lock on the same object. getInfos hands back the list itself, and its lock is released on
 * return, so callers iterating it must lock infos themselves.
 */
package com.tordelin.util;

import com.tordelin.electricity.icon.PhotoMsg;
import com.valrirex.protocol.app.cmd.client.CMD73_SetParameter;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalData
{


	public static final int MAX_FILTER_TIME=2000;
	
	public static final int MAX_FILTER_LIGHT=10000;
	
	//用户名
	public static String username;
	
	public static String deviceMac;
	//记住所有的设备信息
	public static List<CommonDevice> infos=new ArrayList<CommonDevice>();
	public static List<GroupInfo> groups=new ArrayList<GroupInfo>();
	
	//记住每一个设备所有定时数据的关系
	public static HashMap<String, List<TimerInfo>> timerMap=new HashMap<String, List<TimerInfo>>();
	
	public static PhotoMsg userPhoto=new PhotoMsg(null, null, 0);
	//图像服务器地址
	public static String imageServer;
	public static String pwd;
	public static String macAddress;
	//设置设备主机ip
	public static String HOST = "203.0.113.10";
	public static final int PORT = 327;
	
	/**
	 * Reads APPID, locale, platform, deviceToken and enablePush at call time, so any change to
	 * those fields must come before this call; the version string is always "1.0".
	 */
	public static CMD73_SetParameter getCMD73(boolean IsSetPhtoneTime)
	{
		CMD73_SetParameter setPara=new CMD73_SetParameter(APPID, locale, platform, deviceToken, enablePush, "1.0");
		if(IsSetPhtoneTime)
			setPara.setPhoneTime();
		return setPara;
	}
	public static List<CommonDevice> getInfos()
	{
		synchronized(infos)
		{
			return infos;
		}
	}
	
	public static void addInfo(CommonDevice deviceInfo)
	{
		synchronized(infos)
		{
			infos.add(deviceInfo);
		}
	}
	
	public static void clearDeviceInfos()
	{
		synchronized(infos)
		{
			infos.clear();
		}
	}
	
	/**
	 * Removes the first element equal to the given device; if none matches, the list stays as it
	 * was.
	 */
	public static void removeInfos(Device deviceInfo)
	{
		synchronized(infos)
		{
			infos.remove(deviceInfo);
		}
	}
	
	/**
	 * Removing by position throws IndexOutOfBoundsException when index is outside 0..size-1.
	 */
	public static void removeInfos(int index)
	{
		synchronized(infos)
		{
			infos.remove(index);
		}
	}
	
	public static int APPID=1;
	public static String locale="CN";
	public static String platform="a";
	public static String deviceToken=null;
	public static boolean enablePush=false;

	public static final int type=1;

	public static final String LANGUAUE = "";
	
    public static final String URL_SHOP = "http://shop.example/";
    
    public static boolean isAppFirstStart = true;

}
