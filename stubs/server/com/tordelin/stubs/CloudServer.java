/*
 * Runs a loopback TCP server for the app protocol: an accept thread starts one thread per
 * connection, and that thread's APacketHandler passes each packet to APPCommandFactory, records it
 * in received and hands it to handle. handle answers connection, idle and account commands itself.
 * Any other command needs a logged-in Session and goes, under a lock on that user, to
 * handleUserCommand and then to handleGroupCommand; a logged-in user's command that neither one
 * knows gets CMDFF with ERR_FAILED. Replies go out through Session.send, which is synchronized so
 * that the ping timer's writes and the handler's writes don't interleave.
 */
package com.tordelin.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valrirex.protocol.app.cmd.APPCommandFactory;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.cmd.client.*;
import com.valrirex.protocol.app.cmd.server.*;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.common.handler.APacketHandler;

import ixranex.bean.TransDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the cloud server of the sockets, which can't be had here. It listens on a loopback
 * port, speaks the app protocol with the project's own classes, and keeps users, sockets (as
 * RawDevice, state in hex), timers and groups in memory, optionally loaded from a JSON accounts
 * file. Each command the app sends gets the reply the app waits for, computed from what it holds;
 * errors are CMDFF with the failed command and an index of the app's error_code_msg_cn. It sends
 * CMDFB every so often and answers CMDFE with CMDFD. A second loopback port serves the image
 * server that CMD74 names: pictures uploaded by POST are stored and returned by GET.
 *
 * Run: CloudServer [port] [accounts.json] [ping seconds]
 */
public class CloudServer {

	/** Indexes of the app's error_code_msg_cn. */
	public static final int ERR_FAILED = 0, ERR_NO_USER = 1, ERR_PASSWORD = 2, ERR_NAME_USED = 3, ERR_NO_SOCKET = 4, ERR_NO_GROUP = 5, ERR_NO_TIMER = 6;

	/** A socket's state when it is added: off, meter at zero. */
	static final String NEW_SOCKET_STATE = "000000000000000000";

	public static class User {
		public String name, pass, email;
		public final Map<String, RawDevice> sockets = new LinkedHashMap<>();
		public final Map<String, Group> groups = new LinkedHashMap<>();
	}

	public static class Group {
		public String id, name;
		public final List<String> socketIds = new ArrayList<>();
		public final List<GroupTimerInfo> timers = new ArrayList<>();
	}

	/** The accounts file: users with their sockets (id such as 00 + 12 hex digits, name, state hex). */
	static class Accounts {
		List<AccountUser> users = new ArrayList<>();
	}

	static class AccountUser {
		String name, pass, email;
		List<AccountSocket> sockets = new ArrayList<>();
	}

	static class AccountSocket {
		String id, name, state;
	}

	public final Map<String, User> users = new ConcurrentHashMap<>();
	/** Each socket's timers, by socket id. */
	public final Map<String, List<TimerInfo>> timers = new ConcurrentHashMap<>();
	public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	/** Every command received, in order. */
	public final List<ClientCommand> received = java.util.Collections.synchronizedList(new ArrayList<>());

	private final APPCommandFactory factory = APPCommandFactory.getInstance();
	private final List<Socket> clients = new ArrayList<>();
	private ServerSocket serverSocket;
	private HttpServer imageServer;
	private long pingMillis;

	public CloudServer() {
		// The sockets' states are read the way the app reads them (TransDevice, type 1).
		DeviceFactory.setDeviceFactoryListner((devid, devtype, devdata) -> devtype == 1 ? new TransDevice() : null);
	}

	public void load(Reader json) {
		Accounts accounts = new Gson().fromJson(json, Accounts.class);
		for (AccountUser au : accounts.users) {
			User u = addUser(au.name, au.pass, au.email);
			for (AccountSocket s : au.sockets) {
				u.sockets.put(s.id, socket(s.id, s.name, s.state));
			}
		}
	}

	public User addUser(String name, String pass, String email) {
		User u = new User();
		u.name = name;
		u.pass = pass;
		u.email = email;
		users.put(name, u);
		return u;
	}

	/** A new group of the user's, with those sockets. */
	public Group addGroup(User u, String name, List<String> socketIds) {
		Group g = new Group();
		g.id = UUID.randomUUID().toString();
		g.name = name;
		g.socketIds.addAll(socketIds);
		u.groups.put(g.id, g);
		return g;
	}

	static RawDevice socket(String id, String name, String state) {
		return new RawDevice(0, 1, id, null, name, null, null, true, 0, null, false, state);
	}

	/** Starts listening on loopback ports (0: any free one); pings every pingMillis (0: never). */
	public void start(int port, int imagePort, long pingMillis) throws IOException {
		this.pingMillis = pingMillis;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		imageServer = HttpServer.create(new InetSocketAddress(loopback, imagePort), 0);
		imageServer.createContext("/", this::servePicture);
		imageServer.start();
		serverSocket = new ServerSocket(port, 50, loopback);
		Thread accept = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket s = serverSocket.accept();
					synchronized (clients) {
						clients.add(s);
					}
					new Thread(() -> serve(s), "cloud stand-in client").start();
				} catch (IOException closed) {
					return;
				}
			}
		}, "cloud stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public String getImageServer() {
		return "http://127.0.0.1:" + imageServer.getAddress().getPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		imageServer.stop(0);
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
		}
	}

	private void servePicture(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream in = exchange.getRequestBody()) {
				pictures.put(path, in.readAllBytes());
			}
			exchange.sendResponseHeaders(200, -1);
		} else {
			byte[] picture = pictures.get(path);
			if (picture == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, picture.length);
				exchange.getResponseBody().write(picture);
			}
		}
		exchange.close();
	}

	/** One app's connection: its commands in, the replies out. */
	protected class Session {
		final OutputStream out;
		User user;

		Session(OutputStream out) {
			this.out = out;
		}

		public synchronized void send(ServerCommand command) {
			try {
				out.write(factory.getCommandByte(command));
				out.flush();
			} catch (IOException e) {
				// the app has gone
			}
		}

		void fail(ClientCommand command, int code) {
			send(new CMDFF_ServerException(command.CMDByte, code, null));
		}
	}

	private void serve(Socket socket) {
		Timer ping = null;
		try {
			Session session = new Session(socket.getOutputStream());
			if (pingMillis > 0) {
				ping = new Timer(true);
				ping.schedule(new java.util.TimerTask() {
					@Override
					public void run() {
						session.send(new CMDFB_ServerIdle());
					}
				}, pingMillis, pingMillis);
			}
			APacketHandler handler = new APacketHandler(socket.getInputStream());
			handler.setOnResolvedPacketListener(data -> {
				try {
					ClientCommand command = factory.parseClientCMD(data);
					received.add(command);
					handle(session, command);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			handler.startResolve();
		} catch (Exception closed) {
			// the connection has ended
		} finally {
			if (ping != null) {
				ping.cancel();
			}
		}
	}

	protected void handle(Session s, ClientCommand c) throws IOException {
		switch (c.CMDByte) {
		case CMD00_ConnectRequet.Command:
			s.send(new CMD01_ServerLoginPermit(UUID.randomUUID().toString()));
			return;
		case CMD73_SetParameter.Command: {
			CMD73_SetParameter p = (CMD73_SetParameter) c;
			s.send(new CMD74_ServerReturnParameter(p.getAppid(), p.getLocale(), p.getPlatform(), p.getDeviceToken(), p.isEnablePush(), p.getPhoneTime(),
					p.getAppVer(), getImageServer(), null, p.getAppVer(), null));
			return;
		}
		case CMDFE_Idle.Command:
			s.send(new CMDFD_ServerIdleSucc());
			return;
		case CMDFC_IdleSucc.Command:
			return;
		case CMD02_Login.Command: {
			CMD02_Login login = (CMD02_Login) c;
			User u = users.get(login.getName());
			if (u == null) {
				s.fail(c, ERR_NO_USER);
			} else if (!u.pass.equals(login.getPass())) {
				s.fail(c, ERR_PASSWORD);
			} else {
				s.user = u;
				UserInfo info = new UserInfo();
				info.setName(u.name);
				info.setEmail(u.email);
				s.send(new CMD03_ServerLoginRespond(true, info));
			}
			return;
		}
		case CMD66_CheckUsername.Command:
			if (users.containsKey(((CMD66_CheckUsername) c).getUsername())) {
				s.fail(c, ERR_NAME_USED);
			} else {
				s.send(new CMD67_ServerCheckUsernameAvailable());
			}
			return;
		case CMD0A_Register.Command: {
			CMD0A_Register r = (CMD0A_Register) c;
			if (users.containsKey(r.getName())) {
				s.fail(c, ERR_NAME_USED);
			} else {
				addUser(r.getName(), r.getPass(), r.getEmail());
				s.send(new CMD0B_ServerRegisterResult(true));
			}
			return;
		}
		case CMD60_ForgetPwd.Command: {
			CMD60_ForgetPwd f = (CMD60_ForgetPwd) c;
			boolean known = users.values().stream().anyMatch(u -> u.email != null && u.email.equals(f.getEmail()));
			if (known || users.containsKey(f.getUsername())) {
				s.send(new CMD61_ServerForgetPwdResponse());
			} else {
				s.fail(c, ERR_NO_USER);
			}
			return;
		}
		default:
			break;
		}
		if (s.user == null) {
			s.fail(c, ERR_NO_USER);
			return;
		}
		synchronized (s.user) {
			handleUserCommand(s, s.user, c);
		}
	}

	private void handleUserCommand(Session s, User u, ClientCommand c) throws IOException {
		switch (c.CMDByte) {
		case CMD04_GetAllDeviceList.Command:
			s.send(new CMD05_ServerRespondAllDeviceList(new ArrayList<>(u.sockets.values())));
			return;
		case CMD7B_GetAllGroupInfo.Command:
			s.send(new CMD7C_ServerReturnAllGroupInfo(groupInfos(u)));
			return;
		case CMD24_QueryTimer.Command: {
			String devid = ((CMD24_QueryTimer) c).getDevid();
			s.send(new CMD25_ServerQueryTimerResult(devid, timersOf(devid)));
			return;
		}
		case CMD08_ControlDevice.Command: {
			RawDevice d = u.sockets.get(((CMD08_ControlDevice) c).getDevice().getId());
			if (d == null) {
				s.fail(c, ERR_NO_SOCKET);
			} else {
				control(d, ((TransDevice) ((CMD08_ControlDevice) c).getDevice()).state);
				s.send(new CMD09_ServerControlResult(d));
			}
			return;
		}
		case CMD8D_ControlGroupDevice.Command: {
			CMD8D_ControlGroupDevice g = (CMD8D_ControlGroupDevice) c;
			List<RawDevice> switched = new ArrayList<>();
			for (ControlDeviceInfo info : g.getCtrlinfoList()) {
				RawDevice asked = raw(info);
				RawDevice d = u.sockets.get(asked.getId());
				if (d != null) {
					control(d, Utils.hex2Bytes(asked.getState())[0]);
					switched.add(d);
				}
			}
			s.send(new CMD8E_ServerControlGroupDeviceSucc(g.getGroupId(), switched));
			for (RawDevice d : switched) {
				s.send(new CMD09_ServerControlResult(d));
			}
			return;
		}
		case CMD12_ModifyDevice.Command: {
			CMD12_ModifyDevice m = (CMD12_ModifyDevice) c;
			RawDevice d = u.sockets.get(m.getDevid());
			if (d == null) {
				s.fail(c, ERR_NO_SOCKET);
			} else {
				d.setName(m.getName());
				s.send(new CMD13_ServerModifyDeviceResult(true, d));
			}
			return;
		}
		case CMD10_DelDevice.Command: {
			RawDevice d = u.sockets.remove(((CMD10_DelDevice) c).getDevid());
			if (d == null) {
				s.fail(c, ERR_NO_SOCKET);
			} else {
				timers.remove(d.getId());
				for (Group g : u.groups.values()) {
					g.socketIds.remove(d.getId());
				}
				s.send(new CMD11_ServerDelDeviceResult(true, d));
			}
			return;
		}
		case CMD58_ChangePwd.Command: {
			CMD58_ChangePwd p = (CMD58_ChangePwd) c;
			if (!u.pass.equals(p.getOldPassword())) {
				s.fail(c, ERR_PASSWORD);
			} else {
				u.pass = p.getNewPassword();
				s.send(new CMD59_ServerChangePwdResponse());
			}
			return;
		}
		case CMD18_AddTimerTask.Command:
		case CMD20_ModifyTimer.Command: {
			CMD18_AddTimerTask t = (CMD18_AddTimerTask) c;
			String devid = raw(t.getCtrlinfo()).getId();
			if (!u.sockets.containsKey(devid)) {
				s.fail(c, ERR_NO_SOCKET);
				return;
			}
			List<TimerInfo> list = timersOf(devid);
			int at = indexOf(list, t.getSchedinfo().getId());
			boolean add = c.CMDByte == CMD18_AddTimerTask.Command;
			if (!add && at < 0) {
				s.fail(c, ERR_NO_TIMER);
				return;
			}
			TimerInfo timer = new TimerInfo(t.getSchedinfo(), t.getCtrlinfo());
			if (at < 0) {
				list.add(timer);
			} else {
				list.set(at, timer);
			}
			// the list first, so that the app's copy is fresh when the change's reply arrives
			s.send(new CMD25_ServerQueryTimerResult(devid, list));
			s.send(add ? new CMD19_ServerAddTimerResult(true, t.getSchedinfo(), t.getCtrlinfo())
					: new CMD21_ServerModifyTimerResult(true, t.getSchedinfo(), t.getCtrlinfo()));
			return;
		}
		case CMD22_DelTimer.Command: {
			String id = ((CMD22_DelTimer) c).getSchedid();
			for (String devid : u.sockets.keySet()) {
				List<TimerInfo> list = timersOf(devid);
				int at = indexOf(list, id);
				if (at >= 0) {
					TimerInfo gone = list.remove(at);
					s.send(new CMD25_ServerQueryTimerResult(devid, list));
					s.send(new CMD23_ServerDelTimerResult(true, gone.getSchedinfo()));
					return;
				}
			}
			s.fail(c, ERR_NO_TIMER);
			return;
		}
		case CMD85_AddGroupTimer.Command:
		case CMD89_ModifyGroupTimer.Command: {
			CMD85_AddGroupTimer t = (CMD85_AddGroupTimer) c;
			Group g = u.groups.get(t.getGroupId());
			if (g == null) {
				s.fail(c, ERR_NO_GROUP);
				return;
			}
			TimerTask task = t.getSchedinfo();
			if (task.getTimerGroupId() == null) {
				task.setTimerGroupId(task.getId());
			}
			List<TimerInfo> perSocket = new ArrayList<>();
			for (ControlDeviceInfo info : t.getCtrlinfoList()) {
				perSocket.add(new TimerInfo(task, info));
			}
			int at = groupTimerIndex(g, task.getTimerGroupId());
			boolean add = c.CMDByte == CMD85_AddGroupTimer.Command;
			if (!add && at < 0) {
				s.fail(c, ERR_NO_TIMER);
			} else if (at < 0) {
				g.timers.add(new GroupTimerInfo(g.id, perSocket));
				s.send(new CMD86_ServerAddGroupTimerSucc(g.id, task, t.getCtrlinfoList()));
			} else {
				g.timers.set(at, new GroupTimerInfo(g.id, perSocket));
				s.send(new CMD8A_ServerModifyGroupTImerSucc(g.id, task, t.getCtrlinfoList()));
			}
			return;
		}
		case CMD87_DelGroupTimer.Command: {
			CMD87_DelGroupTimer d = (CMD87_DelGroupTimer) c;
			Group g = u.groups.get(d.getGroupId());
			int at = g == null ? -1 : groupTimerIndex(g, d.getSchedid());
			if (at < 0) {
				s.fail(c, ERR_NO_TIMER);
			} else {
				g.timers.remove(at);
				s.send(new CMD88_ServerDelGroupTimerSucc(g.id, d.getSchedid()));
			}
			return;
		}
		case CMD8B_QueryGroupTimer.Command: {
			Group g = u.groups.get(((CMD8B_QueryGroupTimer) c).getGroupId());
			if (g == null) {
				s.fail(c, ERR_NO_GROUP);
			} else {
				s.send(new CMD8C_ServerReturnGroupTimer(g.id, g.timers));
			}
			return;
		}
		case CMD0C_AddMasterDevice.Command: {
			CMD0C_AddMasterDevice a = (CMD0C_AddMasterDevice) c;
			RawDevice d = socket(a.getMac(), a.getName(), NEW_SOCKET_STATE);
			u.sockets.put(d.getId(), d);
			s.send(new CMD0D_ServerAddMasterDeviceResult(true, d));
			return;
		}
		case CMD75_AddGroup.Command: {
			Group g = addGroup(u, ((CMD75_AddGroup) c).getGroupName(), new ArrayList<>());
			s.send(new CMD76_ServerAddGroupSucc(g.id, g.name));
			return;
		}
		default:
			break;
		}
		handleGroupCommand(s, u, c);
	}

	private void handleGroupCommand(Session s, User u, ClientCommand c) throws IOException {
		Group g;
		switch (c.CMDByte) {
		case CMD79_ModifyGroup.Command: {
			CMD79_ModifyGroup m = (CMD79_ModifyGroup) c;
			if ((g = u.groups.get(m.getGroupId())) == null) {
				break;
			}
			g.name = m.getGroupName();
			s.send(new CMD7A_ServerModifyGroupSucc(g.id, g.name));
			return;
		}
		case CMD77_DelGroup.Command:
			if ((g = u.groups.remove(((CMD77_DelGroup) c).getGroupId())) == null) {
				break;
			}
			s.send(new CMD78_ServerDelGroupSucc(g.id));
			return;
		case CMD7F_DelDeviceFromGroup.Command: {
			CMD7F_DelDeviceFromGroup d = (CMD7F_DelDeviceFromGroup) c;
			if ((g = u.groups.get(d.getGroupId())) == null) {
				break;
			}
			g.socketIds.remove(d.getDevid());
			s.send(new CMD80_ServerDelDeviceFromGroupSucc(g.id, d.getDevid()));
			return;
		}
		case CMD81_ModifyGroupDevices.Command: {
			CMD81_ModifyGroupDevices m = (CMD81_ModifyGroupDevices) c;
			if ((g = u.groups.get(m.getGroupId())) == null) {
				break;
			}
			g.socketIds.clear();
			for (ControlDeviceInfo info : m.getDeviceList()) {
				String id = raw(info).getId();
				if (u.sockets.containsKey(id) && !g.socketIds.contains(id)) {
					g.socketIds.add(id);
				}
			}
			s.send(new CMD82_ServerModifyGroupDevicesSucc(g.id, m.getDeviceList()));
			return;
		}
		default:
			s.fail(c, ERR_FAILED);
			return;
		}
		s.fail(c, ERR_NO_GROUP);
	}

	static int indexOf(List<TimerInfo> list, String timerId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSchedinfo().getId().equals(timerId)) {
				return i;
			}
		}
		return -1;
	}

	static int groupTimerIndex(Group g, String timerGroupId) {
		for (int i = 0; i < g.timers.size(); i++) {
			if (timerGroupId.equals(g.timers.get(i).getTimerInfoList().get(0).getSchedinfo().getTimerGroupId())) {
				return i;
			}
		}
		return -1;
	}

	/** The device of a control as it travels (client commands read on this side keep that form). */
	static RawDevice raw(ControlDeviceInfo info) throws IOException {
		return info.getRawDevice() != null ? info.getRawDevice() : ProtocolUtils.convert2RawDevice(info.getDevice());
	}

	/** Sets the on/off byte; 0xA5 instead clears the meter bytes and keeps on/off. */
	static void control(RawDevice d, byte state) {
		byte[] bytes = Utils.hex2Bytes(d.getState());
		if (state == (byte) 0xA5) {
			for (int i = 1; i < bytes.length; i++) {
				bytes[i] = 0;
			}
		} else {
			bytes[0] = state;
		}
		d.setState(Utils.byte2Hex(bytes));
	}

	List<TimerInfo> timersOf(String devid) {
		return timers.computeIfAbsent(devid, id -> new ArrayList<>());
	}

	/** The groups as they travel: their sockets in raw form. */
	static List<GroupInfo> groupInfos(User u) {
		List<GroupInfo> list = new ArrayList<>();
		for (Group g : u.groups.values()) {
			GroupInfo gi = new GroupInfo(g.id, g.name, null, g.timers);
			List<RawDevice> sockets = new ArrayList<>();
			for (String id : g.socketIds) {
				if (u.sockets.containsKey(id)) {
					sockets.add(u.sockets.get(id));
				}
			}
			gi.setRawDeviceList(sockets);
			list.add(gi);
		}
		return list;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 327;
		CloudServer server = new CloudServer();
		if (args.length > 1) {
			try (Reader r = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
				server.load(r);
			}
		}
		long ping = args.length > 2 ? Long.parseLong(args[2]) * 1000 : 30000;
		server.start(port, 0, ping);
		System.out.println("Cloud stand-in on 127.0.0.1:" + server.getPort() + ", image server " + server.getImageServer());
	}
}
