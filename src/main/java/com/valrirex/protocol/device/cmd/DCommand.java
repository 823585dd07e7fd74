/*
 * Base for device-protocol commands. It holds the protocol version, serial and checksum that all
 * packets share, while subclasses encode and decode the command body through writeBytes and
 * readBytes. DCommandFactory fills these fields when it builds or parses a packet.
 */
package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.exception.CommandException;

import java.io.IOException;

public abstract class DCommand {


    /**
     * Code 0x00; DClientCMDHelper skips checksum verification for packets that carry this command
     * code.
     */
    public static final byte Command = (byte) 0x00;

    public byte protocolVer;
    public byte CMDByte;

    public byte[] serial;
    public byte[] checksum;

    public DCommand() {
        this.protocolVer = (byte) 0x00;
        this.CMDByte = 0x00;
    }


    public byte getProtocolVer() {
        return protocolVer;
    }

    public void setProtocolVer(byte protocolVer) {
        this.protocolVer = protocolVer;
    }

    /**
     * checkParam runs before any field is set, so if it throws the command is unchanged; returns
     * this for chaining.
     */
    public DCommand setParameter(byte protocolVer, byte[] serial, byte[] checkSum) throws CommandException {
        this.checkParam(serial, checkSum);
        this.setProtocolVer(protocolVer);
        this.setSerial(serial);
        this.setChecksum(checkSum);
        return this;
    }

    private void checkParam(byte[] serial, byte[] checksum) throws CommandException {
        Parameter<byte[], Integer> serialParam = new Parameter<>("serial", serial, 2);
        ProtocolUtils.checkParam(serialParam);

        Parameter<byte[], Integer> checkSumParam = new Parameter<>("checksum", checksum, 4);
        ProtocolUtils.checkParam(checkSumParam);
    }

    public byte[] getSerial() {
        return serial;
    }

    public DCommand setSerial(byte[] serial) {
        this.serial = serial;
        return this;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }


    public abstract byte[] writeBytes() throws IOException, CommandException;

    public abstract DCommand readBytes(byte[] data) throws CommandException;
}
