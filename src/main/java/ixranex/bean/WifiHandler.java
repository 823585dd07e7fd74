package ixranex.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.tordelin.util.WifiAdmin;

/**
 * The phone's Wi-Fi as the configuring screens use it: WifiAdmin with the few calls it lacks, such
 * as whether a network is up.
 */
public class WifiHandler extends WifiAdmin {

	private Context context;

	public WifiHandler(Context context) {
		super(context);
		this.context = context;
	}

	/** Whether the phone has a connected network now. */
	public boolean isAvailableNetWork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which reads as not available.
		return info != null && info.isConnected();
	}

	/** Connects to the saved network of that name; false when there is none. */
	public boolean setEnnable(String ssid) {
		WifiConfiguration config = isExist(ssid);
		// Nothing is tried when no saved configuration has that name.
		return config != null && connectConfiguration(config.networkId);
	}

	/** The connection as it is now (WifiAdmin's getters keep the one it was built with). */
	public WifiInfo getCurrentWifiInfo() {
		// Asked afresh each call, so it follows network changes made since construction.
		return wifiManager.getConnectionInfo();
	}

	public boolean isWiFiENABLE() {
		return wifiManager.isWifiEnabled();
	}
}
