/*
 * Sends one byte message to HOST on port 50000 over TCP from a background thread and reads the
 * reply until the peer closes. Up to three connection attempts are made, one second apart, while
 * isStop stays false. A 10-second timer started after the write closes the socket, so a silent
 * peer cannot block the read forever. A reply longer than seven characters sets mac and
 * CONFIG_STATE, which callers read afterwards.
 */
package ixranex.bean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class TcpSocket {
	public static String HOST = "192.168.1.100";
	public static final int PORT = 50000;

	public String mac;
	private ReceiveThread thread;
	private Socket socket;

	/**
	 * Ends any earlier exchange first, then clears the isStop that release just set, so the new
	 * thread can run.
	 */
	public void sendMessage(byte[] bytes) {
		release();
		isStop = false;
		thread = new ReceiveThread(bytes);
		thread.start();
	}

	Timer timer;

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				closeSocket();
				cancelTimer();
			}
		};
		// When the timeout closes the socket, the blocked read throws and the attempt is handled
		// as a failed one.
		timer.schedule(task, 1000 * 10);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private boolean isStop = false;

	public void release() {
		isStop = true;
		cancelTimer();
		stopReadThread();
		closeSocket();
	}

	/**
	 * The interrupt can cut short the one-second retry sleep; a blocked socket read is ended by
	 * closeSocket instead.
	 */
	public void stopReadThread() {
		if (thread != null) {
			try {
				thread.interrupt();
			} catch (Exception e) {
			}
			thread = null;
		}
	}

	public void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	private class ReceiveThread extends Thread {
		private int tryTime = 0;
		private int Max_tryTime = 3;
		private BufferedInputStream read;
		private BufferedOutputStream write;
		private byte[] message;

		public ReceiveThread(byte[] bytes) {
			this.message = bytes;
		}

		public void run() {
			super.run();
			try {
				tryTime = 0;
				while (tryTime < Max_tryTime && !isStop) {// 最大尝试连接3次
					++tryTime;
					try {
						domain();
						break;// the peer has answered and closed: no retry
					} catch (IOException e) {
						closeSocket();
						CONFIG_STATE = AllDatas.CONFIG_STATE_FAIL;
						Thread.sleep(1000);
						if (isStop) {
							return;
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			closeSocket();
		}

		private void domain() throws UnknownHostException, IOException {
			socket = new Socket(HOST, PORT);
			read = new BufferedInputStream(socket.getInputStream());
			write = new BufferedOutputStream(socket.getOutputStream());
			write.write(message);
			write.flush();
			byte[] bytes = new byte[1024];
			startTimer();
			int count;
			String reply = "";
			while ((count = read.read(bytes)) > 0) {
				reply = reply + new String(bytes, 0, count);
				// The reply, however it is split across reads, is a 7-character prefix and then
				// the MAC.
				if (reply.length() > 7) {
					// A 19-character reply yields a 12-character mac; each later read recomputes
					// it from the whole reply.
					mac = reply.substring(7);
					CONFIG_STATE = AllDatas.CONFIG_STATE_SUCC;
				}
				bytes = new byte[1024];
			}
		}
	}

	/**
	 * Keeps this value when a connection is made but the reply never exceeds seven characters; a
	 * failed attempt sets FAIL.
	 */
	int CONFIG_STATE = AllDatas.CONFIG_STATE_DEVICE_NO_RESPOND;

	public InputStream byteTOInputStream(byte[] in) throws Exception {
		return new ByteArrayInputStream(in);
	}

	/**
	 * Decodes the bytes as ISO-8859-1, which maps each byte to exactly one char, by copying them
	 * through a stream.
	 */
	public String byteTOString(byte[] in) throws Exception {
		InputStream is = byteTOInputStream(in);
		return InputStreamTOString(is);
	}

	public String InputStreamTOString(InputStream in) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);
		data = null;
		return new String(outStream.toByteArray(), "ISO-8859-1");
	}

}
