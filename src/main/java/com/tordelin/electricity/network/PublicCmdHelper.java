/*
 * Keeps a single TCP connection to a command server. A reader thread hands incoming bytes to
 * ClientCMDHelper, which calls back with each parsed server command, and two writer threads drain
 * their own queues onto the same output stream. A one-shot idle timer closes the connection unless
 * the server's idle command or login reply keeps restarting it. Commands accepted by isOpimizeCMD
 * go through the busy writer, which backs off before resending when the server answers with code
 * 40. A periodic task re-sends unanswered CMD08 commands for up to 25 s and uses the matching
 * CMD09 replies to track whether each device is online.
 */
package com.tordelin.electricity.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrirex.protocol.app.ClientCMDHelper;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.cmd.client.CMD00_ConnectRequet;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD0A_Register;
import com.valrirex.protocol.app.cmd.client.CMD0C_AddMasterDevice;
import com.valrirex.protocol.app.cmd.client.CMD0E_AddSlaveDevice;
import com.valrirex.protocol.app.cmd.client.CMD10_DelDevice;
import com.valrirex.protocol.app.cmd.client.CMD58_ChangePwd;
import com.valrirex.protocol.app.cmd.client.CMD60_ForgetPwd;
import com.valrirex.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.valrirex.protocol.app.cmd.client.CMD66_CheckUsername;
import com.valrirex.protocol.app.cmd.client.CMD68_RegisterWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD6A_RegisterWithVerifySetup2;
import com.valrirex.protocol.app.cmd.client.CMDFC_IdleSucc;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.valrirex.protocol.app.cmd.server.CMDFB_ServerIdle;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.common.device.CommonDevice;

import ixranex.bean.TransDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Callers share one instance through getInstance, although the public constructor still allows
 * separate instances.
 */
public class PublicCmdHelper {

	/**
	 * Set in initClientCMDHelper before the reader starts, so the command listener is in place
	 * before any bytes arrive.
	 */
	private ClientCMDHelper helper;
	private Timer timer;
	/**
	 * Period of the online-check task; its first run happens immediately because it is scheduled
	 * with a delay of 0.
	 */
	private final int TRAVELTIME = 5000;// 判断设备是否在线间隔时间
	/**
	 * Checked on each login reply; while false, CMD03 does not start the online-check timer.
	 */
	private boolean is2judgeDeviceOnline = true;// TRUE需要2判断设备是否在线
	private Timer t2judgeDeviceOnline;// timer2
	private TimerTask2JudgeDeviceOnline tt2judgeDeviceOnline;// timertask2
	/**
	 * Milliseconds the idle timer waits before closing the connection; setMaxTimeReceiveCMDFB
	 * keeps it at 70000 or more.
	 */
	private int TIMEOUT = 90000;
	private final String TAG = "PublicCmdHelper";
	private CMDReceiveListener cmdlistener;
	/**
	 * Sleep in the writer before each CMD08, also used as the moment that command's send time is
	 * recorded.
	 */
	private final int SEND_CMD8_SLEEP_TIME = 60;// 发送CMD08前暂停的毫秒数
	private Socket socket;// 创建连接
	private WriteThread writeThread;// 写线程
	/**
	 * Shares the socket's output stream with writeThread; only commands accepted by isOpimizeCMD
	 * are queued here.
	 */
	private WriteThread busyWriteThread;// 忙请求线程
	private Thread readThread;// 读线程
	/**
	 * False means releaseThread asked for a deliberate shutdown: the failing reader or writer then
	 * resets it to true instead of reporting an error, and sendCmd drops one command instead of
	 * reconnecting.
	 */
	private boolean readThreadFlag = true;
	/**
	 * Used only by the automatic reconnect in sendCmd; initConnected's parameters shadow these
	 * fields and do not assign them.
	 */
	public static String host;
	public static int port;

	private boolean isOpimizeBusy = true;// 是否开启返回40时，相同命令优化

	/**
	 * Last busy-optimised command the writer took from its queue; a code-40 reply for the same
	 * command code resends it.
	 */
	private ClientCommand busy_cmd = null;// 将要重复发送的命令
	/**
	 * How many code-40 resends have been made for busy_cmd; the writer's back-off delay is derived
	 * from it.
	 */
	private int busy_time = 0;// 命令重复发送次数

	private Timer timer9;
	/**
	 * Cleared on connect, on any CMDFF and by cancelTimer9.
	 */
	public boolean isWait3sToFreshView = false;
	private final int FRESH_VIEW_WAIT_TIME = 3000;// 等待多少毫秒后通知界面刷新
	private boolean isLog = true;

	private static PublicCmdHelper instance;
	/**
	 * Guards lazy creation in getInstance.
	 */
	public static Object lock = new Object();

	public PublicCmdHelper() {

	}

	/**
	 * 
	 * 方法描述：关闭定时器2
	 */
	private void cancelT2judgeDeviceOnline() {
		if (tt2judgeDeviceOnline != null) {
			tt2judgeDeviceOnline.cancel();
			tt2judgeDeviceOnline = null;
		}
		if (t2judgeDeviceOnline != null) {
			t2judgeDeviceOnline.cancel();
			t2judgeDeviceOnline = null;
		}
	}

	/**
	 * 
	 * 方法描述：开启定时判断是否在线功能
	 */
	public void openTimer2judgeDeviceOnline() {
		is2judgeDeviceOnline = true;
	}

	/**
	 * 
	 * 方法描述：关闭定时判断是否在线功能（默认开启）
	 */
	public void closeTimer2judgeDeviceOnline() {
		cancelT2judgeDeviceOnline();
		is2judgeDeviceOnline = false;
	}

	/**
	 * 
	 * 方法描述：启动定时器2
	 */
	private void startT2judgeDeviceOnline() {
		// Cancelling first ensures that repeated login replies leave only one online-check timer
		// and task running.
		cancelT2judgeDeviceOnline();
		t2judgeDeviceOnline = new Timer();
		tt2judgeDeviceOnline = new TimerTask2JudgeDeviceOnline();
		t2judgeDeviceOnline.schedule(tt2judgeDeviceOnline, 0, TRAVELTIME);
	}

	/**
	 * 
	 * 方法描述：最多接收服务器信息时间，最小值不能小于70000
	 */
	public void setMaxTimeReceiveCMDFB(int timeout) {
		// For example, 50000 is raised to 70000, while 120000 is kept as it is.
		if (timeout < 70000) {
			this.TIMEOUT = 70000;
		} else {
			this.TIMEOUT = timeout;
		}

	}

	public static PublicCmdHelper getInstance() {
		// Checking and creating under one lock means that concurrent first calls still produce a
		// single instance.
		synchronized (lock) {
			if (instance == null) {
				instance = new PublicCmdHelper();
			}
			return instance;
		}
	}

	public synchronized void initConnected(String host, int port) throws UnknownHostException, IOException {
		readThreadFlag = true;
		socket = new Socket();

		// The 10 s connect timeout applies only to the handshake; the read timeout is then reset
		// to 0 so the reader blocks indefinitely between server messages.
		socket.setSoTimeout(10 * 1000);
		socket.connect(new InetSocketAddress(host, port), 10 * 1000);
		socket.setSoTimeout(0);

		// The listener must be registered before the reader starts parsing, or early commands
		// would not be dispatched.
		initClientCMDHelper();
		try {
			startReadThread(this.helper, socket.getInputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			writeThread = new WriteThread(this.helper, socket.getOutputStream());
			writeThread.start();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Starts a second writer on the same stream for busy-optimised commands and resets the
		// retry state.
		initWriteThread(helper, socket.getOutputStream());
		isWait3sToFreshView = false;
		// The connect request is queued last, after both writers exist; the idle timer starts only
		// when CMD03 or CMDFB arrives.
		writeThread.sendCMD(new CMD00_ConnectRequet());

	}

	/**
	 * 
	 * 方法描述：新建并初始化Helper
	 */
	private void initClientCMDHelper() {
		this.helper = ClientCMDHelper.getInstance();
		this.helper.setCommandListener(new ClientCMDHelper.CommandListener() {

			@Override
			public void onReceiveCommand(ServerCommand command) {
				// The switch runs its side effects first; the command is then passed to
				// cmdlistener unless a code-40 resend returns early.
				switch (command.CMDByte) {
				case CMDFB_ServerIdle.Command:// 收到CMDFB，回复FC并重新开始超时计时
					sendCmd(new CMDFC_IdleSucc());
					// Each CMDFB restarts the full TIMEOUT window, so the connection closes only
					// after the server stays silent that long.
					startTimer();
					break;
				case CMD03_ServerLoginRespond.Command:
					CMD03_ServerLoginRespond cmd03 = (CMD03_ServerLoginRespond) command;
					// The online-check timer starts here only while the feature is enabled;
					// turning it off later cancels the timer.
					if (is2judgeDeviceOnline) {
						startT2judgeDeviceOnline();// 定时判断是否在线线程
					}
					startTimer();

					break;
				case CMD09_ServerControlResult.Command:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) command;
					// getItemInfo returns a new, unlisted object for a device that has no entry,
					// so for untracked devices this update is not kept.
					if (tt2judgeDeviceOnline != null) {
						tt2judgeDeviceOnline.getItemInfo(cmd09.getDevice().getId())
								.setRec9TimeAndCheckable(System.currentTimeMillis(), cmd09.getDevice().isOnline());
					}
					break;
				case CMDFF_ServerException.Command:
					isWait3sToFreshView = false;
					CMDFF_ServerException cmdFF = (CMDFF_ServerException) command;
					switch (cmdFF.getCode()) {
					case 40:
						try {
							// If no busy command is stored, the dereference throws inside this
							// try; the exception is printed and the 40 still reaches the listener.
							if (isOpimizeCMD(cmdFF.getCMDCode()) && getBusy_cmd().CMDByte == cmdFF.getCMDCode()) {
								// Allows four resends: busy_time goes from 0 to 4, and the next
								// matching 40 clears the state and is passed on.
								if (getBusy_time() < 4) {
									sendCmd(getBusy_cmd());
									busyTimeIncrease();
									// Returning here keeps the intermediate code-40 replies away
									// from cmdlistener while a resend is pending.
									return;
								} else {
									setCmdAndTime(null, 0);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				if (cmdlistener != null) {
					cmdlistener.receiveCMD(command);
				}

			}

			@Override
			public CommonDevice parseDevice(String customDeviceName, int deviceType, String data) {
				TransDevice device = null;
				// Only device type 1 becomes a TransDevice holding the data string's bytes; any
				// other type yields null.
				if (deviceType == 1) {
					device = new TransDevice();
					device.data = data.getBytes();// 根据不同的初始化不同的设备
				}
				return device;
			}

		});
	}

	public void setCmdlistener(CMDReceiveListener cmdlistener) {
		this.cmdlistener = cmdlistener;
	}

	/**
	 * 启动单次定时器
	 */
	private void startTimer() {
		// cancelTimer leaves the old Timer object in place, and it is replaced on the next line,
		// so only the newest countdown can fire.
		cancelTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Runs TIMEOUT ms after the last restart and reports -1 after closing the socket.
				closeSocket();// 关闭连接
				if (cmdlistener != null) {
					cmdlistener.errorMessage(-1);// 连接超时
				}
			}

		};
		timer.schedule(task, TIMEOUT);
		log("Timer start!");
	}

	/**
	 * 方法描述：开启读线程
	 * 
	 * @param helper
	 * @param inputStream
	 */
	private void startReadThread(final ClientCMDHelper helper, final InputStream inputStream) {
		// Captured so that the failure path can compare it with whatever socket is current by
		// then.
		final Socket own = socket;
		readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					helper.parseCMD(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
					// One step against initConnected, so that this reader never closes or reports
					// on a connection that replaced its own.
					synchronized (PublicCmdHelper.this) {
						if (socket != null && socket != own) {
							return;// a new connection has replaced this one: leave it open
						}
						closeSocket();
						// A deliberate release sets the flag to false, so this error is swallowed
						// once and the flag is restored for the next connection.
						if (readThreadFlag) {
							if (cmdlistener != null) {
								cmdlistener.errorMessage(-1);// 数据传输异常
							}
						} else {
							readThreadFlag = true;
						}
					}

				}
			}
		});
		readThread.start();
	}

	/**
	 * 方法描述：是否已连接
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		// Once closeSocket runs, the socket field is null, so this returns false after any close.
		return socket != null && socket.isConnected();
	}

	/**
	 * 方法描述：发送通讯命令
	 * 
	 * @param cmd
	 *            通讯命令
	 */
	public void sendCmd(ClientCommand cmd) {
		// A closed or missing socket triggers one reconnect attempt before the command is queued.
		if (socket == null || !socket.isConnected()) {
			if (readThreadFlag) {
				try {
					releaseThread();
					closeSocket();
					// Connects with the static host and port, and it is synchronized with
					// closeSocket and the reader's failure path.
					initConnected(host, port);
				} catch (Exception e) {
					closeSocket();
					if (cmdlistener != null) {
						cmdlistener.errorMessage(-2);// 设备连接异常
					}
					e.printStackTrace();
				}
			} else {
				// After a deliberate release, the first send is dropped and only re-arms the flag;
				// the next send will reconnect.
				readThreadFlag = true;
				return;
			}

		}
		
		// Eleven command codes go to the busy writer; everything else goes to the main writer, and
		// it is skipped silently if no writer exists.
		if (isOpimizeCMD(cmd.CMDByte)) {
			sendCmdBusy(cmd);
		} else if (writeThread != null) {
			writeThread.sendCMD(cmd);
		}
	}

	/**
	 * 方法描述：断开 socket 连接
	 */
	public synchronized void closeSocket() {

		// Stopping the idle timer first prevents a later timeout from closing a socket that was
		// opened after this one.
		cancelTimer();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 方法描述：释放退出线程
	 */
	public synchronized void releaseThread() {
		// Order matters: the busy writer, idle timer and online-check timer stop before the flag
		// is cleared.
		releaseThreadBusy();
		cancelTimer();
		cancelT2judgeDeviceOnline();
		try {
			if (writeThread != null) {
				writeThread.interrupt();
			}
			writeThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared before the reader is interrupted, so that its failure path treats the shutdown
		// as intentional and reports nothing.
		readThreadFlag = false;
		if (readThread != null) {
			try {
				// An interrupt does not unblock a blocking socket read; the reader ends when the
				// socket is closed.
				readThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread = null;
		}
	}

	/**
	 * 方法描述：停止等待发送CMD09给界面
	 */
	public void cancelTimer9() {
		isWait3sToFreshView = false;
		if (timer9 != null) {
			timer9.cancel();
		}
	}

	/**
	 * 方法描述：等3秒然后发送一次CMD09给界面进行刷新
	 */
	public void startTimer9() {
		log("start");
		cancelTimer9();
		timer9 = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				log("send cmd09 to view");
				// Each handler in Notification.callbackHandlers gets its own Message, because a
				// Message instance can be sent only once; the list is walked from last to first.
				for (int index = Notification.callbackHandlers.size() - 1; index >= 0; index--) {
					Message msg = new Message();
					msg.arg1 = MessageElementSet.ARG1_9;
					Handler h = Notification.callbackHandlers.get(index);
					h.sendMessage(msg);
				}
			}

		};
		timer9.schedule(task, FRESH_VIEW_WAIT_TIME);
	}

	/************************** 忙线程 *************************************************************/
	/**
	 * 方法描述：初始化忙线程
	 * 
	 * @param helper
	 * @param os
	 */
	public void initWriteThread(final ClientCMDHelper helper, final OutputStream os) {
		// Any earlier busy writer is interrupted first, and this also cancels the pending
		// view-refresh timer.
		releaseThreadBusy();
		this.busyWriteThread = new WriteThread(helper, os);
		this.busyWriteThread.start();
		// Resetting here means that retry counts from an earlier connection do not lengthen the
		// first back-off.
		busy_cmd = null;
		busy_time = 0;
	}

	/**
	 * 方法描述：忙发送
	 * 
	 * @param cmd
	 */
	public void sendCmdBusy(ClientCommand cmd) {
		// Dropped silently when no busy writer exists, for example after releaseThread.
		if (busyWriteThread != null) {
			busyWriteThread.sendCMD(cmd);
		}
	}

	/**
	 * 方法描述：回收忙线程
	 */
	public void releaseThreadBusy() {
		cancelTimer9();
		try {
			if (busyWriteThread != null) {
				busyWriteThread.interrupt();
			}
			busyWriteThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：是否设置是否开启返回行为状态40时命令相同逻辑
	 * 
	 * @param isOpimizeBusy
	 */
	public void setOpimizeBusy(boolean isOpimizeBusy) {
		this.isOpimizeBusy = isOpimizeBusy;
	}

	/**
	 * 
	 * 方法描述：获取 是否设置是否开启返回行为状态40时命令相同逻辑
	 * 
	 * @return
	 */
	public boolean isOpimizeBusy() {
		return isOpimizeBusy;
	}

	/**
	 * 
	 * 方法描述：设置重复命令和时间
	 * 
	 * @param cmd
	 * @param t
	 */
	public void setCmdAndTime(ClientCommand cmd, int t) {
		busy_cmd = cmd;
		busy_time = t;

	}

	/**
	 * 
	 * 方法描述：判断命令是否需要忙优化，如果命令需要优化，则在发送一个命令前需要判断上个命令是否是当前命令，
	 * 如果是则需要等候一断时间在发送，如果不是，则重复次数为0，当前命令重新计数
	 * 
	 * @param cmdByte
	 * @return
	 */
	public boolean isOpimizeCMD(int cmdByte) {
		// Registration, device add/delete and password or verification steps are the only command
		// codes that get code-40 resend and back-off handling.
		if (cmdByte == CMD0A_Register.Command//
				|| cmdByte == CMD0C_AddMasterDevice.Command//
				|| cmdByte == CMD0E_AddSlaveDevice.Command//
				|| cmdByte == CMD10_DelDevice.Command//
				|| cmdByte == CMD58_ChangePwd.Command//
				|| cmdByte == CMD60_ForgetPwd.Command//
				|| cmdByte == CMD62_ForgetPassWithVerifySetup1.Command//
				|| cmdByte == CMD64_ForgetPassWithVerifySetup2.Command//
				|| cmdByte == CMD66_CheckUsername.Command//
				|| cmdByte == CMD68_RegisterWithVerifySetup1.Command//
				|| cmdByte == CMD6A_RegisterWithVerifySetup2.Command) {
			return true;
		} else {
			return false;
		}
	}

	public void setBusy_cmd(ClientCommand busy_cmd) {
		this.busy_cmd = busy_cmd;
	}

	public ClientCommand getBusy_cmd() {
		return busy_cmd;
	}

	public void busyTimeIncrease() {
		this.busy_time++;
	}

	public void setBusy_time(int busy_time) {
		this.busy_time = busy_time;
	}

	public int getBusy_time() {
		return busy_time;
	}

	/**
	 * CMD 命令接收监听器
	 */
	public interface CMDReceiveListener {
		/**
		 * @param cmd
		 *            命令
		 */
		public void receiveCMD(ServerCommand cmd);

		/**
		 * @param errorCode
		 *            -1 连接超时或数据传输异常 -2 设备连接异常
		 */
		public void errorMessage(int errorCode);

	}

	/**
	 * 判断设备是否在线时需要用到的信息
	 * 
	 */
	public class InfoOfJudgeDOnline {

		/**
		 * Key used by the tracker's lookups; a null id would make those equals calls throw.
		 */
		private String deviceId = null;
		/**
		 * -1 means that no CMD08 has been recorded yet.
		 */
		private long send8Time = -1;
		/**
		 * -1 means that no CMD09 has been received yet.
		 */
		private long rec9Time = -1;
		private CMD08_ControlDevice cmd8 = null;
		/**
		 * Set to false when a CMD09 reports the device offline, which stops resends until a reply
		 * reports it online again.
		 */
		private boolean needCheck = true;

		public InfoOfJudgeDOnline() {
			super();
		}

		public InfoOfJudgeDOnline(String deviceId) {
			super();
			this.deviceId = deviceId;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public long getSend8Time() {
			return send8Time;
		}

		public void setSend8Time(long send8Time) {
			this.send8Time = send8Time;
		}

		public long getRec9Time() {
			return rec9Time;
		}

		public void setRec9Time(long rec9Time) {
			this.rec9Time = rec9Time;
		}

		public CMD08_ControlDevice getCmd8() {
			return cmd8;
		}

		public void setCmd8(CMD08_ControlDevice cmd8) {
			this.cmd8 = cmd8;
		}

		public boolean isNeedCheck() {
			return needCheck;
		}

		public void setNeedCheck(boolean needCheck) {
			this.needCheck = needCheck;
		}

		/**
		 * 方法描述：记录收到CMD09的时间，设备在线时继续检查，不在线则不再检查
		 * 
		 * @param rec9Time
		 * @param isOnline
		 */
		public void setRec9TimeAndCheckable(long rec9Time, boolean isOnline) {
			log("setRec9Time:" + rec9Time + "And Checkable:" + (isOnline ? "true" : "false"));
			this.rec9Time = rec9Time;
			// A reply that reports the device online keeps it under watch, and one that reports it
			// offline stops the resends.
			needCheck = isOnline;
		}

		/**
		 * 方法描述：将CMD08的命令和发送时间存储起来
		 * 
		 * @param send8Time
		 * @param cmd8
		 */
		public void setSend8TimeAndCmd8(long send8Time, CMD08_ControlDevice cmd8) {
			try {
				log("setSend8Time:" + send8Time + "AndCmd8 id:" + cmd8.getDevice().getId());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// send8Time moves only when the last send was answered or nothing was sent before. For
			// example, a send at 1000, a resend at 6000 with no reply in between keeps 1000; after
			// a reply at 7000, a send at 9000 stores 9000.
			if (this.rec9Time > this.send8Time || this.send8Time == -1) {
				this.send8Time = send8Time;
			}
			this.cmd8 = cmd8;
		}

	}

	/**
	 * 判断CMD09的设备是否在线
	 */
	public class TimerTask2JudgeDeviceOnline extends TimerTask {

		/**
		 * Written by the writer thread and the reader's callback and read by the timer thread,
		 * without a shared lock.
		 */
		private List<InfoOfJudgeDOnline> list = new ArrayList<InfoOfJudgeDOnline>();
		/**
		 * Length of one resend step in milliseconds; together with times it gives the 25 s resend
		 * window.
		 */
		private int longTime = 5000;
		private int times = 5;

		/**
		 * 
		 * 方法描述：获取设备的信息（若无则新建）
		 * 
		 * @param dId
		 * @return
		 */
		public InfoOfJudgeDOnline getItemInfo(String dId) {

			// Returns the first match; the caller must call addItem to keep a newly created entry.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(dId)) {
					return list.get(i);
				}
			}
			return new InfoOfJudgeDOnline(dId);
		}

		/**
		 * 
		 * 方法描述：添加设备（若存在设备则重新添加）
		 * 
		 * @param info
		 * @return
		 */
		public boolean addItem(InfoOfJudgeDOnline info) {
			// Removes any entry with the same id, so re-adding an existing entry moves it to the
			// end.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(info.getDeviceId())) {
					list.remove(i);
				}
			}
			return list.add(info);
		}

		/**
		 * 
		 * 方法描述：移除设备
		 * 
		 * @param info
		 * @return
		 */
		public boolean removeOnList(InfoOfJudgeDOnline info) {
			return list.remove(info);
		}

		/**
		 * 
		 * 方法描述：移除设备
		 * 
		 * @param deviceId
		 * @return
		 */
		public boolean removeOnList(String deviceId) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(deviceId)) {
					return list.remove(list.get(i));
				}
			}
			return false;
		}

		/**
		 * 
		 * 方法描述：清理列表
		 */
		public void clearOnList() {
			list.clear();
		}

		@Override
		public void run() {
			for (int i = 0; i < list.size(); i++) {
				try {

					InfoOfJudgeDOnline info = list.get(i);
					if (info.isNeedCheck()) {
						// Resends only while a CMD08 is still unanswered, that is, while its send
						// time is later than the last reply.
						if (info.getSend8Time() > info.getRec9Time()) {
							// The resend goes through sendCmd, so the writer records it again;
							// because of setSend8TimeAndCmd8, the window is still measured from
							// the first unanswered send.
							if (isTimeout(info.getSend8Time())) {
								sendCmd(info.getCmd8());

								log("send cmd8 to judge online!");
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 方法描述：如果超过一定时间还未接收到服务器命令，则根据超时时间重复发送
		 * 
		 * @param time
		 *            开始时间
		 * @return
		 */
		private boolean isTimeout(long time) {
			if (time != -1) {
				// Counts whole 5 s steps since the first send: 12000 ms gives 2, which is true,
				// and 26000 ms gives 5, which is false, so resends stop after about 25 s.
				int t = (int) ((System.currentTimeMillis() - time) / longTime);
				log("repeat time:" + t);
				return t < times;
			}
			return false;
		}

	}

	/**
	 * 写线程
	 */
	class WriteThread extends Thread {

		/**
		 * Synchronized so that the add in sendCMD and the check-and-wait in hasCMD use the same
		 * lock.
		 */
		private List<ClientCommand> cmdList = Collections.synchronizedList(new ArrayList<ClientCommand>());
		public boolean stop = false;
		private ClientCMDHelper helper;
		private OutputStream os;

		public WriteThread(ClientCMDHelper cmdHelper, OutputStream os) {
			super();
			this.helper = cmdHelper;
			this.os = os;
		}

		public void sendCMD(ClientCommand cmd) {
			// The list locks itself, and hasCMD checks it and waits under that same lock, so no
			// notify falls between its check and its wait.
			cmdList.add(cmd);
			synchronized (cmdList) {
				cmdList.notifyAll();
			}
		}

		@Override
		public void run() {
			// Thread.interrupted() clears the flag it reads; both failure paths interrupt this
			// thread so that the next check ends the loop.
			while (!this.interrupted()) {
				try {
					// Returns false after waking from an empty queue, so the loop checks the
					// interrupt flag and the queue again.
					if (!hasCMD()) {
						continue;
					}
					if (stop) {
						return;
					}
					// The head is read but not removed until the write succeeds, so a failed write
					// leaves it queued.
					ClientCommand cmd = cmdList.get(0);
					if(isOpimizeBusy){
						if (isOpimizeCMD(cmd.CMDByte)) {
							setBusy_cmd(cmd);
							if (getBusy_time() != 0) {
								try {
									// The delay in ms is busy_time × 1000 + 1000, except that a
									// count of 2 is treated as 1: a count of 1 or 2 waits 2000, 3
									// waits 4000 and 4 waits 5000.
									int busy_count = getBusy_time() == 2 ? 1 : getBusy_time();
									long t = busy_count * 1000 + 1000;
									log("busy_count is " + getBusy_time() + "; wait  " + t + "s to send cmd");
									Thread.sleep(t);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else {
							busy_cmd = null;
							busy_time = 0;
						}
					}
					
					// The send time is recorded after the sleep, just before the write, so that
					// the online check measures from the actual send.
					if(cmd.CMDByte == CMD08_ControlDevice.Command){// 发送CMD08前暂停片刻，并记录发送时间用于判断是否在线
						try {
							Thread.sleep(SEND_CMD8_SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						// Records the command on its device entry and puts that entry into the
						// list, which is how a device comes under watch.
						if(tt2judgeDeviceOnline != null){
							InfoOfJudgeDOnline info = tt2judgeDeviceOnline.getItemInfo(((CMD08_ControlDevice)cmd).getDevice().getId());
							info.setSend8TimeAndCmd8(System.currentTimeMillis(), (CMD08_ControlDevice)cmd);
							tt2judgeDeviceOnline.addItem(info);
						}
					}
					
					helper.sendCMD(os, cmd);
					// The command is removed by identity only after helper.sendCMD returns without
					// throwing.
					cmdList.remove(cmd);
				} catch (IOException e) {
					e.printStackTrace();
					// An unexpected write failure closes the socket and reports -1; after a
					// deliberate release, the flag is reset and the thread exits without
					// reporting.
					if (readThreadFlag) {
						try {
							this.interrupt();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						closeSocket();
						if (cmdlistener != null) {
							cmdlistener.errorMessage(-1);
						}
						continue;
					}
					readThreadFlag = true;
					return;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					try {
						// Restoring the interrupt makes the loop condition end the thread after a
						// wake-up caused by an interrupt.
						this.interrupt();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Pending commands are discarded; any sendCMD after this point would fail on the null
			// list.
			cmdList = null;
		}

		private boolean hasCMD() throws InterruptedException {
			boolean flag = true;
			synchronized (cmdList) {
				// Waits under the list's own lock and returns false on wake-up, so the caller
				// re-checks instead of assuming that an item arrived.
				if (cmdList.size() <= 0) {
					cmdList.wait();
					flag = false;
				} else {
					flag = true;
				}
			}
			return flag;
		}

	}
	/******************************************
	 * 打印log
	 ******************************************/
	public void closeLogPrint() {
		isLog = false;
	}

	public void openLogPrint() {
		isLog = true;
	}

	/**
	 * Goes to Android's info log under TAG only while logging is on; it is on by default.
	 */
	private void log(String message) {
		if (isLog) {
			Log.i(TAG, message);
		}
	}
}
