/*
 * Robolectric tests of adding a new socket to the home Wi-Fi from the settings tab's configure
 * row. Each test fakes the phone's Wi-Fi through the WifiManager shadow and runs SocketStandIn on
 * loopback. configureAndSeeTheNewSocket fills in the form, then checks the named socket on the
 * cloud server and in the main gallery. The two paths differ only in the scan results: with the
 * socket's own network visible, the socket is sent the Wi-Fi name and password; otherwise it is
 * reached on the subnet.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.Gallery;

import com.example.smartlinklib.SmartLinkManipulator;
import com.tordelin.electricity.activity.ConfigerActivity;
import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.stubs.SocketStandIn;

import ixranex.bean.TcpSocket;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Job 11: a new socket joins the home Wi-Fi, from the settings tab's "configure" row. The phone is
 * on "HomeNet" at 127.0.0.1; the socket's stand-in listens on loopback.
 */
public class ConfigTest extends AppTest {

	private static final String MAC = "A0B1C2D3E4F5";

	private SocketStandIn socket;

	@Before
	public void startSocket() throws Exception {
		socket = new SocketStandIn(MAC);
		socket.start();
		// TcpSocket.HOST points the app's socket connection at loopback, where SocketStandIn
		// listens. The smart-link wait is cut to one second.
		TcpSocket.HOST = "127.0.0.1";
		SmartLinkManipulator.timeoutMillis = 1000;
	}

	@After
	public void stopSocket() throws Exception {
		socket.stop();
	}

	/** The phone is connected to HomeNet with the address 127.0.0.1 and sees these networks. */
	private static void wifi(String... networks) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wm).setConnectionInfo(info);
		List<ScanResult> scan = new ArrayList<>();
		for (String ssid : networks) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			scan.add(r);
		}
		shadowOf(wm).setScanResults(scan);
	}

	private static WifiConfiguration saved(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiManager keeps SSIDs wrapped in double quotes, so the count in the first test matches
		// on the quoted form.
		config.SSID = "\"" + ssid + "\"";
		return config;
	}

	private ActivityController<MainActivity> main;

	private ConfigerActivity openConfigure() {
		main = LoginTest.openMain("alice", "alice123");
		click(main.get(), R.id.setting_layout);
		click(main.get(), R.id.configer_layout);
		// main is kept in a field so that the caller can resume it after the configure screen
		// finishes.
		main.pause();
		return next(main.get(), ConfigerActivity.class);
	}

	private void configureAndSeeTheNewSocket() {
		ConfigerActivity configure = openConfigure();
		assertEquals("HomeNet", ((EditText) configure.findViewById(R.id.WifiName)).getText().toString());
		type(configure, R.id.DeviceName, "Kettle");
		type(configure, R.id.pwd, "homepass");
		click(configure, R.id.configer_btn);

		// Waits up to 40 seconds rather than the default 10, because the screen finishes only
		// after the whole configuring exchange.
		await("socket added", 40, configure::isFinishing);
		// The cloud server stores the socket under its MAC with 00 in front, the same 14-character
		// form as the sample ids.
		assertEquals("Kettle", cloud.users.get("alice").sockets.get("00" + MAC).getName());
		main.resume();
		click(main.get(), R.id.list_layout);
		// The two sample sockets plus the new one give three gallery items.
		assertEquals(3, ((Gallery) main.get().findViewById(R.id.gallery)).getCount());
	}

	@Test
	public void socketsOwnAccessPointIsToldTheWifi() {
		wifi("HomeNet", "WANBAO_01");
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// The home network's id is kept so the test can check afterwards that it was the last
		// network enabled.
		int home = wm.addNetwork(saved("HomeNet"));
		wm.addNetwork(saved("WANBAO_01"));
		configureAndSeeTheNewSocket();
		assertEquals("told once", Arrays.asList("wificonfig/HomeNet/homepass"), socket.received);
		assertEquals("the saved home network enabled again", home, (int) shadowOf(wm).getLastEnabledNetwork().first);
		assertEquals("the socket's network replaced, not added twice", 1,
				wm.getConfiguredNetworks().stream().filter(c -> c.SSID.equals("\"WANBAO_01\"")).count());
	}

	@Test
	public void socketIsFoundOnTheSubnet() {
		wifi("HomeNet");
		configureAndSeeTheNewSocket();
		// With no socket network in the scan, the first line the socket receives is the WIFICONFIG
		// probe.
		assertEquals("WIFICONFIG", socket.received.get(0));
	}

	@Test
	public void socketNeedsAName() {
		wifi("HomeNet");
		ConfigerActivity configure = openConfigure();
		// An empty form reports the missing name first. The prefilled Wi-Fi name is then cleared
		// to reach the second check.
		click(configure, R.id.configer_btn);
		assertEquals("Please enter the socket's name", ShadowToast.getTextOfLatestToast());
		type(configure, R.id.DeviceName, "Kettle");
		type(configure, R.id.WifiName, "");
		click(configure, R.id.configer_btn);
		assertEquals("Please enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
	}
}
