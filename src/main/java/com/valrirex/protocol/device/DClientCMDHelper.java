/*
 * Turns DCommand objects into device-protocol bytes and turns incoming bytes back into commands.
 * Sending encodes through DCommandFactory with the stored serial and key, then writes to the
 * stream. Receiving feeds a DPacketHandler; each packet it frames is verified by parseListener,
 * parsed, and passed to the CommandListener. State carries across packets: each well-formed
 * packet's serial replaces the stored serial, and a DCMD00_ServerStartConnect supplies the key for
 * later checksums. Before either is set, new arrays of two and four bytes are used.
 */
package com.valrirex.protocol.device;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.handler.DPacketHandler;
import com.valrirex.protocol.common.handler.PacketHandler;
import com.valrirex.protocol.common.handler.PacketListener;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.DCommandFactory;
import com.valrirex.protocol.device.cmd.DProtocolParseListener;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DClientCMDHelper {


    private DCommandFactory commandFactory;

    private static DClientCMDHelper instance;

    private byte[] key;
    private byte[] serial;

    private PacketHandler handler;

    /**
     * The field initializer sets parseListener before this body runs, so the factory receives a
     * non-null listener.
     */
    public DClientCMDHelper() {
        this.commandFactory = new DCommandFactory();
        commandFactory.setListener(parseListener);
    }

    private DProtocolParseListener parseListener = new DProtocolParseListener() {
        // Called by the factory before the command is built, and throwing here aborts that packet.
        // Server commands pass through it twice, once for each table tried.
        @Override
        public void doParse(Object factory, byte CMDCode, byte[] checkSum, byte[] data) {

            // the start-connect command carries no checksum to verify
            if (CMDCode != DCommand.Command) {
                // Verifies over a copy of the whole packet, using the serial that onResolvedPacket
                // has just stored and the current key.
                byte[] temp = new byte[data.length];
                System.arraycopy(data, 0, temp, 0, data.length);
                boolean check = commandFactory.checkChecksum(checkSum, temp, getSerial(), getKey());
                if (!check) {
                    // This is not a CommandException, so onResolvedPacket catches it, logs it and
                    // drops the packet.
                    throw new IllegalStateException("Checksum error!");
                }
            }
        }
    };


    /**
     * Creates the shared helper on the first call and sets the default log level at that time.
     */
    public static synchronized DClientCMDHelper getInstance() {
        if (instance == null) {
            instance = new DClientCMDHelper();
            LogUtil.Default_LogLevel = 1;
        }
        return instance;
    }

    public void sendCMD(OutputStream os, DCommand command) throws IOException, CommandException {
        if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)) {
            LogUtil.log("[" + DClientCMDHelper.class.getSimpleName() + "] sending " + command.getClass().getSimpleName() + " command...", LogUtil.LOG_LEVEL_PUBLISH);
            final String dumpObjectValue = Utils.dumpObjectValue(command);
            LogUtil.log(dumpObjectValue, LogUtil.LOG_LEVEL_PUBLISH);
        }
        byte[] buffer;
        // Encoding happens before any write, so a failure leaves the stream untouched.
        buffer = getCommandBytes(command);

        os.write(buffer);
        os.flush();

        if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)) {
            LogUtil.log("[" + DClientCMDHelper.class.getSimpleName() + "] send " + command.getClass().getSimpleName() + " command successfully.", LogUtil.LOG_LEVEL_PUBLISH);
        }
    }

    public byte[] getCommandBytes(DCommand command) throws IOException, CommandException {
        return commandFactory.getCommandBytes(command, getSerial(), getKey());
    }

    /**
     * Bytes pushed by the caller go to a handler that has no stream; a partial packet waits for
     * later calls to complete it.
     */
    public void parseCMD(byte[] data) throws Exception {
        if (handler == null) {
            handler = new DPacketHandler(null);
            handler.setOnResolvedPacketListener(packetListener);
        }
        handler.resolve(data);
    }

    public void parseCMD(InputStream is) throws Exception {
        // A new connection starts from a fresh serial, and any previous handler and its stream are
        // closed.
        setSerial(new byte[2]);
        if (handler != null) {
            handler.destroy();
            handler = null;
        }
        handler = new DPacketHandler(is);
        handler.setOnResolvedPacketListener(packetListener);
        // Blocks until the stream ends and then throws, so this method never returns normally.
        handler.startResolve();
    }

    private PacketListener packetListener = new PacketListener() {
        @Override
        public void onResolvedPacket(byte[] data) {

            // The serial is stored before parsing so that checksum verification uses this packet's
            // serial.
            boolean checkData = commandFactory.checkData(data);
            if (checkData) {
                byte[] serial = commandFactory.getSerial(data);
                setSerial(serial);
            }

            DCommand command;
            // Any parse failure, including a checksum mismatch raised by parseListener, is logged
            // and the packet is skipped; later packets are still handled.
            try {
                command = commandFactory.parseCommand(data);
            } catch (Exception e) {

                if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
                    LogUtil.log("[" + DClientCMDHelper.class.getSimpleName() + "] read command fail!", LogUtil.LOG_LEVEL_ERROR, e);
                }
                if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
                    LogUtil.log("[" + DClientCMDHelper.class.getSimpleName() + "] dump bytes: \n" + Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
                }
                return;
            }

            if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH))
                LogUtil.log("[" + DClientCMDHelper.class.getSimpleName() + "] read " + command.getClass().getSimpleName() + " command successfully.", LogUtil.LOG_LEVEL_PUBLISH);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH))
                LogUtil.log(Utils.dumpObjectValue(command), LogUtil.LOG_LEVEL_PUBLISH);

            if (command instanceof DCMD00_ServerStartConnect) {
                // This key is used for later checksums and for encoding.
                setKey(((DCMD00_ServerStartConnect) command).getKey());
            }

            if (listener != null) {
                listener.onReceiveCommand(command);
            }
        }
    };


    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    private CommandListener listener;

    private byte[] getKey() {
        return key == null ? new byte[4] : key;
    }

    private void setKey(byte[] key) {
        this.key = key;
    }

    private byte[] getSerial() {
        return serial == null ? new byte[2] : serial;
    }

    private void setSerial(byte[] serial) {
        this.serial = serial;
    }

    public interface CommandListener {
        void onReceiveCommand(DCommand command);
    }
}
