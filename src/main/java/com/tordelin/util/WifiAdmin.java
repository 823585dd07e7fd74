/*
 * Wraps WifiManager to switch the radio, hold a Wi-Fi lock, scan, and save and join networks by
 * SSID. The WifiInfo is read once in the constructor, so the MAC, SSID, BSSID, IP, network id,
 * info string and link speed getters report the connection as it was then, with empty or zero
 * values if it was null. ConnectWifi turns Wi-Fi on and waits for it. It then either builds a
 * configuration with createWifiInfo and saves it through AddNetWifi, or enables the saved entries
 * whose SSID matches. Saved SSIDs are compared in quoted form, so isExist adds the quotes itself.
 */
package com.tordelin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class WifiAdmin
{
	// 定义WifiManager对象
	public WifiManager wifiManager;
	// 定义WifiInfo对象
	private WifiInfo wifiInfo;
	// 扫描出的网络连接列表
	private List<ScanResult> scanResultsList;
	// 网络连接列表
	private List<WifiConfiguration> wifiConfigurationsList;
	// 定义一个WifiLock
	WifiManager.WifiLock wifiLock;

	// 构造器
	public WifiAdmin(Context context)
	{
		// 取得WifiManager对象
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 取得WifiInfo对象
		wifiInfo = wifiManager.getConnectionInfo();
	}

	// 打开WIFI
	public boolean openWifi()
	{
		// Starts as true so a radio that is already on counts as success; otherwise the result of
		// setWifiEnabled is returned.
		boolean openbool =true;
		if(!wifiManager.isWifiEnabled()){
			openbool =wifiManager.setWifiEnabled(true);
		}
		return openbool;
	}

	// 关闭WIFI
	public void closeWifi()
	{
		if(wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(false);		
		}
		
	}

	// 检查当前WIFI状态
	public int checkWifiState()
	{
		return wifiManager.getWifiState();
	}

	// 创建WifiLock
	public void createWifiLock()
	{
		// The lock is made once; later calls keep the existing one.
		if(wifiLock==null){
			wifiLock = wifiManager.createWifiLock("wifiLock");			
		}

	}

	// 获取WifiLock
	public void acquireWifiLock()
	{
		// createWifiLock must run first, or wifiLock is null here and this throws
		// NullPointerException.
		wifiLock.acquire();
	}

	// 解锁WifiLock
	public void releaseWifiLock()
	{
		// 判断时候锁定
		if (wifiLock.isHeld())
		{
			// Releasing only when held avoids the exception that release throws on a lock that is
			// not held.
			wifiLock.release();
		}
	}

	// 开始扫描网络
	public void startScan()
	{
		// The scan request returns at once, so the results read next may come from an earlier
		// scan.
		wifiManager.startScan();
		// 得到扫描结果
		scanResultsList = wifiManager.getScanResults();
		// 得到配置好的网络连接
		wifiConfigurationsList = wifiManager.getConfiguredNetworks();
	}

	// 得到网络列表
	public List<ScanResult> getWifiList()
	{
		// Null until startScan has run.
		return scanResultsList;
	}

	// 得到配置好的网络列表
	public List<WifiConfiguration> getConfigurations()
	{	
		return wifiConfigurationsList;
	}

	// 查看扫描结果
	public StringBuffer lookUpScan()
	{
		// Numbers entries from 1, so the second result is written as "Index_2:" followed by its
		// text and a newline; startScan must have run first or scanResultsList is null.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < scanResultsList.size(); i++)
		{
			stringBuffer.append("Index_" + new Integer(i + 1).toString() + ":");
			// 将ScanResult信息转换成一个字符串包
			// 其中把包括：BSSID、SSID、capabilities、frequency、level
			stringBuffer.append((scanResultsList.get(i)).toString()).append("\n");
		}
		return stringBuffer;
	}

	// 连接指定配置好的网络
	public boolean connectConfiguration(int networkId)
	{
		// 连接配置好的指定ID的网络
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00fa\u00f5\ufffd\u05b8\ufffd\ufffdnetworkId\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		// Passing true asks the system to disable the other saved networks so that this one is
		// joined.
		return wifiManager.enableNetwork(networkId,true);
	}

	public String getMacAddress()
	{
			return (wifiInfo == null) ? "" : wifiInfo.getMacAddress();	
	}

	public String getSSID()
	{
			// WifiInfo may wrap the name in double quotes; when it starts with one, the first and
			// last characters are dropped, so a quoted Home becomes Home.
			String ssid_temp=(wifiInfo == null) ? "" : wifiInfo.getSSID();
			if(ssid_temp.equals("")){
				return "";
			}else{
				if(ssid_temp.startsWith("\"")){
					return ssid_temp.substring(1,ssid_temp.length()-1);
				}else{
					return ssid_temp;
				}
			}			
	}

	public String getBSSID()
	{
			return (wifiInfo == null) ? "" : wifiInfo.getBSSID();	
	}

	public int getIP()
	{
		return (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();	
	}

	public int getNetWorkID()
	{
		return (wifiInfo == null) ? 0 : wifiInfo.getNetworkId();
	}

	public String getWifiInfo()
	{
		return (wifiInfo == null) ? "" :wifiInfo.toString();
	}

	// 添加一个网络并连接
	public boolean AddNetWifi(WifiConfiguration wifiConfiguration)
	{
		int wificonfigId =-1;
		
		if(wifiConfiguration==null){
			return false;
		}else{
			// isExist quotes the name itself, so the quotes from createWifiInfo are taken off first.
			WifiConfiguration tempconfig = this.isExist(wifiConfiguration.SSID.replace("\"", ""));
			// A saved entry with the same SSID is removed first, so the new key and cipher
			// settings replace it instead of sitting beside it.
			if(tempconfig != null){
				// 如果存在则删除已有的配置
				// 重新添加一个新配置的WiFi信息
					Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f9\ufffd",	"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f9\ufffd");
					wifiManager.removeNetwork(tempconfig.networkId);
					// addNetwork returns -1 when it cannot save the configuration.
					wificonfigId = wifiManager.addNetwork(wifiConfiguration);
					return wifiManager.enableNetwork(wificonfigId, true);
			}else{
				wificonfigId = wifiManager.addNetwork(wifiConfiguration);
				return wifiManager.enableNetwork(wificonfigId, true);
			}
		}
	}
	
	/**
	 * Takes the SSID without quotes and returns the first saved entry whose quoted SSID matches,
	 * or null.
	 */
	public WifiConfiguration isExist(String SSID){
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		WifiConfiguration wifiCg;
		// getConfiguredNetworks() returns null while Wi-Fi is off.
		if(existingConfigs == null){
			return null;
		}
		for(Iterator<WifiConfiguration> iterator = existingConfigs.iterator();iterator.hasNext();){
			wifiCg = iterator.next();
			if(wifiCg.SSID.equals("\""+ SSID + "\"")){
				return wifiCg;
			}
		}
		
		return null;
	}

	public WifiConfiguration createWifiInfo(String SSID, String PassWord, WifiCipherType type)
	{
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// Saved SSIDs are stored as quoted strings, so the plain name gets quotes here.
		config.SSID = "\"" + SSID + "\"";

		// nopass
		if (PassWord == null || type == WifiCipherType.WIFICIPHER_NOPASS)
		{
			// A null password or the NOPASS type gives an open network with no key management,
			// whatever the password holds.
			config.wepKeys[0] = null;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		else if (type == WifiCipherType.WIFICIPHER_WEP)
		{// wep
			// Quoting the key makes the system read it as an ASCII passphrase rather than hex
			// digits.
			config.wepKeys[0] = "\"" + PassWord + "\"";
			// hiddenSSID makes the system probe for this name directly, so networks that do not
			// broadcast it can still be joined.
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		else if (type == WifiCipherType.WIFICIPHER_WPA)
		{// wpa
			config.preSharedKey = "\"" + PassWord + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		else
		{
			// WIFICIPHER_INVALID, or a null type with a non-null password, yields null, which
			// AddNetWifi and ConnectWifi treat as failure.
			config = null;
		}
		return config;
	}
	
	public void DisconnectWifi(int netId){
			// Disabling the network first keeps the system from choosing it again on its own after
			// the disconnect.
			wifiManager.disableNetwork(netId);
			wifiManager.disconnect();
	}
	
	public int getWifiSpeed()
	{
			return (wifiInfo == null) ? 0 : wifiInfo.getLinkSpeed();
	}
	
	/**
	 * 连接指定SSID的WiFi
	 * @param SSID
	 * @param Password
	 * @param Type
	 */
	public boolean ConnectWifi(String SSID, String Password, WifiCipherType Type){
		//开启wifi，可以直接打开Wifi开关，也可以根据wifi状态辅助是否需要打开wifi
		if(openWifi()){
			// The loop polls every 100 ms with no time limit while the radio turns on.
			while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING){
				// The wait has no time limit, and the state is polled every 100 ms until it leaves
				// ENABLING.
				try{
					//等待wifi开启，每次暂停100毫秒
					Thread.currentThread().sleep(100);
				}
				catch (Exception e)
				{
					System.out.println("\ufffd\ufffd\ufffd\ufffdwifi \u03a5\ufffd\ufffd");
				}
			}
			
			//配置wifi连接信息
			//判断以前时候配置这个wifi信息
			WifiConfiguration tempconfig =this.isExist(SSID);
			// Not saved yet: a new configuration is built and saved; if createWifiInfo returns
			// null, as for WIFICIPHER_INVALID, the result is false.
			if(tempconfig ==null){
				// 连接尚未配置的wifi
				WifiConfiguration wificonfig = this.createWifiInfo(SSID,Password, Type);
				if(wificonfig != null){
					//添加配置并连接wifi
					if(this.AddNetWifi(wificonfig)){
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				// The saved networks as they are now; true when a matching entry was enabled.
				boolean connected = false;
				// Every saved entry whose SSID matches, quoted or not, is enabled in turn, and
				// connected keeps only the last result, so with two matches the second call
				// decides.
				for (WifiConfiguration wifiConfiguration : wifiManager.getConfiguredNetworks()) 
				{
					if(wifiConfiguration.SSID.equals("\""+SSID+"\"")||wifiConfiguration.SSID.equals(SSID))
					{
						connected = connectConfiguration(wifiConfiguration.networkId);
					}
				}
				
				return connected;
			}
		}
			// Reached only when openWifi reports that the radio could not be turned on.
			return false;
	}
	
	/**
	 * 手机当前连接网络的配置
	 * @return
	 */
	public WifiConfiguration getCurrentConfiguredNetworks(){
		WifiConfiguration currentWiFiConfig = null;
		// Reads a fresh WifiInfo rather than the constructor's copy, so it follows the current
		// connection.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null){
			String current_ssid = wifiInfo.getSSID();
			List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
			if (existingConfigs == null) {
				return null;// Wi-Fi is off
			}
			for (WifiConfiguration existingConfig : existingConfigs) 
			{
				// getSSID()可能已带引号
				if(existingConfig.SSID.equals("\""+current_ssid+"\"")||existingConfig.SSID.equals(current_ssid)){
					// The loop does not stop at a match, so the last matching saved entry is the
					// one returned.
					currentWiFiConfig = existingConfig;
				}
			}
			
			return currentWiFiConfig;
		}
		return null;
	}
	
	public enum WifiCipherType
	{
		/**
		 * WIFICIPHER_INVALID has no branch in createWifiInfo and makes it return null.
		 */
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	

}
