package com.valrirex.protocol.app;

import com.valrirex.protocol.app.cmd.APPCommandFactory;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.handler.APacketHandler;
import com.valrirex.protocol.common.handler.PacketHandler;
import com.valrirex.protocol.common.handler.PacketListener;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app side of the app protocol: writes the app's commands as frames and reads the server's
 * frames into commands for the listener. Its twin for the device protocol is DClientCMDHelper.
 */
public class ClientCMDHelper {

	/**
	 * The single instance, created on first use under the class lock.
	 */
	private static ClientCMDHelper instance;

	private APPCommandFactory commandFactory = APPCommandFactory.getInstance();

	private CommandListener listener;

	private PacketHandler handler;

	public static synchronized ClientCMDHelper getInstance() {
		if (instance == null) {
			instance = new ClientCMDHelper();
		}
		return instance;
	}

	/**
	 * The listener also builds the devices the library has no type of its own for: it becomes
	 * DeviceFactory's listener.
	 */
	public void setCommandListener(final CommandListener listener) {
		this.listener = listener;
		// DeviceFactory holds one listener, so the latest setCommandListener call replaces any
		// earlier one.
		DeviceFactory.setDeviceFactoryListner(new DeviceFactory.DeviceFactoryListener() {
			@Override
			public CommonDevice parseFromDevice(String devid, int devtype, String devdata) {
				return listener.parseDevice(devid, devtype, devdata);
			}
		});
	}

	public void sendCMD(OutputStream os, ClientCommand command) throws IOException {
		if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)) {
			LogUtil.log("[" + ClientCMDHelper.class.getSimpleName() + "] sending " + command.getClass().getSimpleName() + ": " + command, LogUtil.LOG_LEVEL_PUBLISH);
		}
		// getCommandByte gives the whole frame. The flush sends it at once rather than leaving it
		// in a buffer.
		os.write(commandFactory.getCommandByte(command));
		os.flush();
	}

	/**
	 * Reads frames until the stream ends or fails, handing each server command to the listener;
	 * then throws, as the connection is gone.
	 */
	public void parseCMD(InputStream is) throws Exception {
		// A new stream replaces the old reader, so only one handler feeds the listener at a time.
		if (handler != null) {
			handler.destroy();
		}
		handler = new APacketHandler(is);
		handler.setOnResolvedPacketListener(packetListener);
		handler.startResolve();
	}

	private PacketListener packetListener = new PacketListener() {
		@Override
		public void onResolvedPacket(byte[] data) {
			ServerCommand command;
			try {
				command = commandFactory.parseServerCMD(data);
			} catch (Exception e) {
				// A frame that cannot be parsed is logged as hex and dropped, and reading goes on
				// with the next frame.
				LogUtil.log("[" + ClientCMDHelper.class.getSimpleName() + "] read command fail, dump bytes: \n" + Utils.byte2Hex(data), LogUtil.LOG_LEVEL_ERROR, e);
				return;
			}
			if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)) {
				LogUtil.log("[" + ClientCMDHelper.class.getSimpleName() + "] read " + command.getClass().getSimpleName() + ": " + command, LogUtil.LOG_LEVEL_PUBLISH);
			}
			// Commands that arrive before a listener is set are dropped.
			if (listener != null) {
				listener.onReceiveCommand(command);
			}
		}
	};

	public interface CommandListener {

		void onReceiveCommand(ServerCommand command);

		/**
		 * Receives the devid, devtype and devdata of DeviceFactory's callback.
		 */
		CommonDevice parseDevice(String name, int type, String data);
	}
}
