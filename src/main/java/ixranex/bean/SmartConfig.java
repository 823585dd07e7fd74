/*
 * Provisions a device onto Wi-Fi with SmartLinkManipulator and, when no MAC comes back, finds the
 * device over UDP. Its callbacks run on the Handler and keep any reported MAC. On success without
 * a MAC, or on timeout, they start a 10 ms timer. Each tick probes the next address of the host's
 * /24 on port 40000, while one ReceiveThread waits on the shared socket for a "CONFIG:" reply. The
 * outcome is sent to the Handler as a CONFIGSUCCESSED or CONFIGFAILED message.
 */
package ixranex.bean;

import android.content.Context;
import android.os.Handler;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SmartLink配网，未取得MAC时通过UDP扫描网段查找设备
 *
 */
public class SmartConfig {
	public static final int CONFIGSUCCESSED = 1000;
	public static final int CONFIGFAILED = 1001;

	private Context context;
	private Handler handler;

	/**
	 * IPv4 address packed with the first octet in the low byte; only its lower three bytes are
	 * used.
	 */
	private int host;
	private Timer timer;
	private DatagramSocket datagramSocket;
	private ReceiveThread receiveThread;
	private String ipAddress;
	/**
	 * Empty means no MAC is known yet; onConnectOk tests this to choose between reporting success
	 * and scanning.
	 */
	private String mac = "";
	private SmartLinkManipulator sm;
	private int ipCount = 0;
	private int broastCount;

	public SmartConfig(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void startConfig(String ssid, String pw, int host) {
		sm = SmartLinkManipulator.getInstence(context);
		sm.setConnection(ssid, pw);
		this.host = host;
		// Cleared before starting so that a MAC from an earlier run cannot skip the UDP scan.
		mac = "";
		sm.Startconnection(callback);
	}

	public String getMac() {
		return mac;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	private void startTimer() {
		ipCount = 0;
		broastCount = 0;
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startUdp();
			}
		};
		// Runs startUdp every 10 ms from the first tick; 1524 ticks make about 15 seconds.
		timer.schedule(task, 0, 10);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void createSocket() {
		try {
			if (datagramSocket == null) {
				datagramSocket = new DatagramSocket();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	private void startUdp() {
		createSocket();
		ipCount++;
		broastCount++;
		if (broastCount >= 1524) { // 约15秒没配到网，则算配网失败
			broastCount = 0;
			cancelTimer();
			if (receiveThread != null) {
				receiveThread.isStop = true;
				receiveThread.interrupt();
				receiveThread = null;
			}
			stopUDP();// closing the socket ends the receiver's wait
			handler.sendEmptyMessage(CONFIGFAILED);
		} else {
			// Cycles the last octet through 1 to 254: the first tick sends to .1, and when ipCount
			// reaches 255 it is reset to 1, so .0 and .255 are skipped.
			if (ipCount >= 255) {
				ipCount = 1;
			}
			try {
				// With host 0x0101A8C0 the octets are 192, 168 and 1, so the fifth tick targets
				// 192.168.1.5.
				String ip = String.format("%d.%d.%d.%d", (host & 0xff), (host >> 8 & 0xff), (host >> 16 & 0xff), (ipCount));

				InetAddress inetAddress = InetAddress.getByName(ip);
				String sendStr = "WIFICONFIG";
				byte[] sendBuf = sendStr.getBytes();
				DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, inetAddress, 40000);
				datagramSocket.send(sendPacket);

				System.out.println("ip" + ip);
				// The receiver is started once per scan and reads on the same socket the probes
				// leave from, so replies sent back to the probes' source reach it.
				if (receiveThread == null) {
					receiveThread = new ReceiveThread();
					receiveThread.isStop = false;
					receiveThread.setDatagramSokcet(datagramSocket);
					receiveThread.start();
				} else {
					receiveThread.setDatagramSokcet(datagramSocket);
				}
			} catch (SocketException e) {
				stopUDP();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();
			} catch (UnknownHostException e) {
				stopUDP();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();
			} catch (IOException e) {
				stopUDP();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closing the socket first unblocks a pending receive, which throws and ends the receiver; the
	 * flag and the interrupt only act between receives.
	 */
	public void stopUDP() {
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		if (receiveThread != null) {
			receiveThread.isStop = true;
			receiveThread.interrupt();
			receiveThread = null;
		}
		cancelTimer();
	}

	class ReceiveThread extends Thread {

		private DatagramSocket datagramSocket;
		public boolean isStop;

		public void setDatagramSokcet(DatagramSocket datagramSocket) {
			this.datagramSocket = datagramSocket;
		}

		@Override
		public void run() {
			byte data[] = new byte[1024];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			// Datagrams are received until the device's reply or an IOException (the socket
			// closed) ends the thread; it is not started again while receiveThread stays non-null.
			while (!isStop) {
				try {
					datagramSocket.receive(packet);
					String response = new String(packet.getData(), 0, packet.getLength());
					System.out.println(response);
					if (response.contains("CONFIG:")) {
						cancelTimer();
						InetAddress address = packet.getAddress();
						ipAddress = address.getHostAddress();
						// "CONFIG:" is seven characters, so when the reply begins with it,
						// substring(7) keeps only what follows.
						mac = response.substring(7);
						handler.sendEmptyMessage(CONFIGSUCCESSED);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				super.run();
			}

		}
	}

	SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack() {

		@Override
		public void onConnectTimeOut() {
			// Posting keeps callback work on the Handler's thread in arrival order, so a MAC
			// posted by onConnect is stored before a later onConnectOk checks it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					sm.StopConnection();
					startTimer();
				}
			});
		}

		@Override
		public void onConnectOk() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					sm.StopConnection();
					if (mac.equals("")) {
						startTimer();
					} else {
						handler.sendEmptyMessage(CONFIGSUCCESSED);
					}
				}
			});
		}

		@Override
		public void onConnect(final ModuleInfo mi) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mac = mi.getMac();
				}
			});
		}
	};

}
