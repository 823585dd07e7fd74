package com.tordelin.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the smart socket being added to the home Wi-Fi, which can't be had here. On a
 * loopback address it takes the Wi-Fi name and password over TCP port 50000
 * ({@code wificonfig/<ssid>/<pwd>}, as the app sends them to the socket's own access point) and
 * answers the app's UDP search on port 40000 ({@code WIFICONFIG}); both times it answers
 * {@code CONFIG:<mac>}, with the MAC given on its command line. What it was told is kept in
 * {@link #received}.
 *
 * Run: SocketStandIn mac
 */
public class SocketStandIn {

	public static final int TCP_PORT = 50000, UDP_PORT = 40000;

	public final List<String> received = Collections.synchronizedList(new ArrayList<>());

	private final String mac;
	private ServerSocket tcp;
	private DatagramSocket udp;

	public SocketStandIn(String mac) {
		this.mac = mac;
	}

	public void start() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		tcp = new ServerSocket(TCP_PORT, 5, loopback);
		udp = new DatagramSocket(UDP_PORT, loopback);
		thread(() -> {
			while (!tcp.isClosed()) {
				try (Socket s = tcp.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
					if (line != null && line.startsWith("wificonfig/")) {
						received.add(line);
						OutputStream out = s.getOutputStream();
						out.write(("CONFIG:" + mac).getBytes(StandardCharsets.UTF_8));
						out.flush();
					}
				} catch (IOException e) {
					// closed, or the app went away
				}
			}
		});
		thread(() -> {
			byte[] buffer = new byte[256];
			while (!udp.isClosed()) {
				try {
					DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
					udp.receive(probe);
					String text = new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8);
					if (text.startsWith("WIFICONFIG")) {
						received.add(text);
						byte[] answer = ("CONFIG:" + mac).getBytes(StandardCharsets.UTF_8);
						udp.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "socket stand-in");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		tcp.close();
		udp.close();
	}

	public static void main(String[] args) throws Exception {
		new SocketStandIn(args.length > 0 ? args[0] : "A0B1C2D3E4F5").start();
		System.out.println("Socket stand-in on 127.0.0.1, TCP " + TCP_PORT + " and UDP " + UDP_PORT);
		Thread.currentThread().join();
	}
}
