/*
 * Converts between DCommand objects and device-protocol packets. A packet holds the header in
 * bytes 0-1, the version at 2, a one-byte length at 3, the serial at 4-5, the checksum at 6-9 and
 * the command body from 10; the body's first byte picks the command class. Parsing tries the
 * client table first and the server table only when the code is unknown there. Encoding lays out
 * the same fields and checksums the result with DeviceChecksumImpl. An optional
 * DProtocolParseListener sees each packet's code and checksum before a command is built and can
 * stop parsing by throwing.
 */
package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.algorithm.ChecksumAlgorithm;
import com.valrirex.protocol.common.algorithm.DeviceChecksumImpl;
import com.valrirex.protocol.device.cmd.client.DCMD01_DeviceUpInfo;
import com.valrirex.protocol.device.cmd.client.DCMD02_DeviceUpState;
import com.valrirex.protocol.device.cmd.client.DCMD04_DeviceDisconnect;
import com.valrirex.protocol.device.cmd.client.DCMD06_DeviceRespAddPlugInDevice;
import com.valrirex.protocol.device.cmd.client.DCMD08_DeviceRespDeletePlugInDevice;
import com.valrirex.protocol.device.cmd.client.DCMD0A_DeviceRespExecResult;
import com.valrirex.protocol.device.cmd.client.DCMD0B_DeviceImmediateUp;
import com.valrirex.protocol.device.cmd.client.DCMD0D_DeviceRespTakeOVer;
import com.valrirex.protocol.device.cmd.client.DCMD10_DeviceConfigSucc;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.device.cmd.server.DCMD03_ServerDisconnectCommand;
import com.valrirex.protocol.device.cmd.server.DCMD05_ServerAddPlugInDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD07_ServerDeletePlugInDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD09_ServerControlDeviceCommand;
import com.valrirex.protocol.device.cmd.server.DCMD0C_ServerRequestAPPTakeOver;
import com.valrirex.protocol.device.cmd.server.DCMD0E_ServerJumpCommand;
import com.valrirex.protocol.device.cmd.server.DCMD0F_ServerConfigDevice;
import com.valrirex.protocol.device.cmd.server.DCMDFF_ServerHeartbeatCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class DCommandFactory {
    /**
     * Shared instance handed out by getInstance; DClientCMDHelper builds its own factory with new
     * instead.
     */
    private static DCommandFactory instance;

    /**
     * One algorithm serves both encoding and verification.
     */
    private ChecksumAlgorithm algorithm;

    public DCommandFactory() {
        algorithm = new DeviceChecksumImpl();
    }

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized DCommandFactory getInstance() {
        if (instance == null) {
            instance = new DCommandFactory();
        }
        return instance;
    }

    /**
     * Tries the client table first. Only error -2, an unknown command code, retries as a server
     * command; other errors propagate, so a packet that fails checkData throws -1 without a second
     * try.
     */
    public DCommand parseCommand(byte[] data) throws CommandException {
        DCommand command = null;
        try {
            command = parseDeviceClientCommand(data);
        } catch (CommandException e) {
            if (e.getCode() == -2) {
                //try another
                command = parseServerCommand(data);
            } else {
                throw e;
            }
        }
        return command;
    }

    public DClientCommand parseDeviceClientCommand(byte[] data) throws CommandException {
        // Rejects null input, packets under 10 bytes and wrong header bytes before any field is
        // read.
        if (!checkData(data)) {
            if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
                LogUtil.log("Data is illeage, ignore!", LogUtil.LOG_LEVEL_ERROR);
            }
            if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                LogUtil.log("Ignored data is: \n" + Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
            throw new CommandException(-1, ErrorCode.getErrMsg(-1));
        }
        byte version = data[2];
        checkVersion(data, version);
        byte[] serial = getSerial(data);
        // getSerial and getChecksum copy into new arrays, so the command holds no references into
        // data.
        byte[] checkSum = getChecksum(data);

        byte[] commandData = getCommandContent(data);
        // A packet of exactly 10 bytes has no body and hence no command code to dispatch on.
        if (commandData.length == 0) {
            throw new CommandException(-1, ErrorCode.getErrMsg(-1));
        }
        // The code is the first byte of the body, which is byte 10 of the packet.
        byte commandCode = commandData[0];

        // The listener runs before the code is matched, so it also sees codes that end in error -2
        // and may throw first.
        if (listener != null) {
            listener.doParse(this, commandCode, checkSum, data);
        }

        DClientCommand command;
        switch (commandCode) {
            case DCMD01_DeviceUpInfo.Command:
                // readBytes receives the body including its code byte; setParameter then stores
                // the version, serial and checksum on the result.
                command = new DCMD01_DeviceUpInfo().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD02_DeviceUpState.Command:
                command = new DCMD02_DeviceUpState().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD04_DeviceDisconnect.Command:
                command = new DCMD04_DeviceDisconnect().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD06_DeviceRespAddPlugInDevice.Command:
                command = new DCMD06_DeviceRespAddPlugInDevice().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD08_DeviceRespDeletePlugInDevice.Command:
                command = new DCMD08_DeviceRespDeletePlugInDevice().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0A_DeviceRespExecResult.Command:
                command = new DCMD0A_DeviceRespExecResult().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0B_DeviceImmediateUp.Command:
                command = new DCMD0B_DeviceImmediateUp().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0D_DeviceRespTakeOVer.Command:
                command = new DCMD0D_DeviceRespTakeOVer().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD10_DeviceConfigSucc.Command:
                command = new DCMD10_DeviceConfigSucc().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            default:
                // -2 tells parseCommand to try the server table.
                throw new CommandException(-2, ErrorCode.getErrMsg(-2));
        }
        return command;
    }

    /**
     * The body is everything after the 10-byte prefix; checkData must pass first so the length is
     * not negative.
     */
    private byte[] getCommandContent(byte[] data) {
        byte[] commandData = new byte[data.length - 10];
        System.arraycopy(data, 10, commandData, 0, commandData.length);
        return commandData;
    }

    /**
     * The checksum field is bytes 6-9.
     */
    private byte[] getChecksum(byte[] data) {
        byte[] checkSum = new byte[4];
        System.arraycopy(data, 6, checkSum, 0, checkSum.length);
        return checkSum;
    }

    /**
     * The serial is bytes 4-5. This method is public so DClientCMDHelper can store the serial
     * before a full parse, and it expects at least 6 bytes.
     */
    public byte[] getSerial(byte[] data) {
        byte[] serial = new byte[2];
        System.arraycopy(data, 4, serial, 0, 2);
        return serial;
    }

    private void checkVersion(byte[] data, byte version) throws CommandException {
    }

    /**
     * Follows the same steps as parseDeviceClientCommand but dispatches on the server command
     * table; parseCommand uses it as the fallback.
     */
    public DServerCommand parseServerCommand(byte[] data) throws CommandException {
        if (!checkData(data)) {
            if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR))
                LogUtil.log("Illegal data, ignore it!", LogUtil.LOG_LEVEL_ERROR);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                LogUtil.log("Ignored data is: \n" + Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
            throw new CommandException(-1, ErrorCode.getErrMsg(-1));
        }
        byte version = data[2];
        checkVersion(data, version);
        byte[] serial = getSerial(data);
        byte[] checkSum = getChecksum(data);

        byte[] commandData = getCommandContent(data);
        if (commandData.length == 0) {
            throw new CommandException(-1, ErrorCode.getErrMsg(-1));
        }
        byte commandCode = commandData[0];

        if (listener != null) {
            // When a packet reaches here through parseCommand, this is the listener's second call
            // for it.
            listener.doParse(this, commandCode, checkSum, data);
        }

        DServerCommand command;
        switch (commandCode) {
            case DCMD00_ServerStartConnect.Command:
                command = new DCMD00_ServerStartConnect().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD03_ServerDisconnectCommand.Command:
                command = new DCMD03_ServerDisconnectCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD05_ServerAddPlugInDeviceCommand.Command:
                command = new DCMD05_ServerAddPlugInDeviceCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD07_ServerDeletePlugInDeviceCommand.Command:
                command = new DCMD07_ServerDeletePlugInDeviceCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD09_ServerControlDeviceCommand.Command:
                command = new DCMD09_ServerControlDeviceCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0C_ServerRequestAPPTakeOver.Command:
                command = new DCMD0C_ServerRequestAPPTakeOver().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0E_ServerJumpCommand.Command:
                command = new DCMD0E_ServerJumpCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMD0F_ServerConfigDevice.Command:
                command = new DCMD0F_ServerConfigDevice().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            case DCMDFF_ServerHeartbeatCommand.Command:
                command = new DCMDFF_ServerHeartbeatCommand().readBytes(commandData).setParameter(version, serial, checkSum);
                break;
            default:
                // The code is unknown in both tables, so parseCommand passes -2 on to its caller.
                throw new CommandException(-2, ErrorCode.getErrMsg(-2));
        }
        return command;
    }

    /**
     * Writes the serial into the command, encodes its body, and lays out the header, version,
     * length, serial and body. It then computes the checksum over that packet while bytes 6-9 are
     * still zero, and writes the result both into the command and into bytes 6-9.
     */
    public byte[] getCommandBytes(DCommand command, byte[] serial, byte[] key) throws IOException, CommandException {
        // Checks the serial and key first, so a rejection leaves the command unmodified.
        checkParam(serial, key);
        command.serial = serial;
        byte[] commandData = command.writeBytes();

        // The total size is the body plus the 10-byte prefix: a 5-byte body makes a 15-byte
        // packet.
        int length = commandData.length + 10;
        byte[] data = new byte[length];


        //header
        fillHeader(data);
        //version
        fillVer(data, command.getProtocolVer());
        //length
        fillLength(data, length);
        // serial
        fillSerial(data, command.getSerial());
        // command
        fillCommand(data, commandData);

        //compute checksum
        command.checksum = algorithm.checksum(data, command.getSerial(), key);
        //checksum
        fillChecksum(data, command.checksum);

        return data;
    }

    /**
     * Recomputes the checksum of encryptData with the given serial and key and compares the first
     * check.length bytes with checksum.
     */
    public boolean checkChecksum(byte[] checksum, byte[] encryptData, byte[] serial, byte[] key) {
        byte[] check = algorithm.checksum(encryptData, serial, key);
        return Utils.bytesEquals(check, 0, checksum, 0, check.length);
    }

    public boolean checkData(byte[] data) {
        boolean result = true;
        // Null input or data shorter than the 10-byte prefix fails; the header test compares only
        // the first two bytes.
        if (data == null || data.length < 10) {
            if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                LogUtil.log("Data's length is illegal!", LogUtil.LOG_LEVEL_DUMP);
            result = false;
        } else {
            if (data[0] != CommandConstant.DEVICE_PROTOCOL_HEADER[0] || data[1] != CommandConstant.DEVICE_PROTOCOL_HEADER[1]) {
                //illegal data
                if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                    LogUtil.log("Data's header is illegal for :\n" + Utils.byte2Hex(new byte[]{data[0], data[1]}), LogUtil.LOG_LEVEL_DUMP);
                result = false;
            }
        }
        return result;
    }

    private void fillHeader(byte[] data) {
        // Copies the whole header constant from index 0; the version at byte 2 is written after
        // it.
        System.arraycopy(CommandConstant.DEVICE_PROTOCOL_HEADER, 0, data, 0, CommandConstant.DEVICE_PROTOCOL_HEADER.length);
    }

    private void fillVer(byte[] data, byte version) {
        data[2] = version;
    }

    private void fillLength(byte[] data, int length) {
        // The cast keeps only the low 8 bits of length: 15 stays 15 and 300 becomes 44.
        data[3] = (byte) length;
    }

    private void fillSerial(byte[] data, byte[] serial) {
        System.arraycopy(serial, 0, data, 4, serial.length);
    }

    private void fillCommand(byte[] data, byte[] command) {
        // The body starts at byte 10, just after the checksum field.
        System.arraycopy(command, 0, data, 10, command.length);
    }

    private void fillChecksum(byte[] data, byte[] checksum) {
        System.arraycopy(checksum, 0, data, 6, checksum.length);
    }


    private void checkParam(byte[] serial, byte[] key) throws CommandException {
        Parameter<byte[], Integer> serialParam = new Parameter<>("serial", serial, 2);
        ProtocolUtils.checkParam(serialParam);

        Parameter<byte[], Integer> keyParam = new Parameter<>("key", key, 4);
        ProtocolUtils.checkParam(keyParam);
    }

    /**
     * Receives each packet's code and checksum during parsing; when it is null, no callback is
     * made.
     */
    private DProtocolParseListener listener;

    public void setListener(DProtocolParseListener listener) {
        this.listener = listener;
    }
}
