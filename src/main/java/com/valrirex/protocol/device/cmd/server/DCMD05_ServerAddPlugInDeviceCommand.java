/*
 * Builds and parses the frame for adding a plug-in device: the command byte 0x05 followed by a
 * 7-byte serial number. The serial can be given as raw bytes or as a hex string converted by
 * Utils.hex2Bytes. writeBytes validates it with checkParam before writing, and readBytes fills
 * this instance and returns it.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 添加插接设备
 */
public class DCMD05_ServerAddPlugInDeviceCommand extends DServerCommand {
    public static final byte Command=0x05;
    /**
     * 插接设备序列号
     */
    private byte[] sn;

    public DCMD05_ServerAddPlugInDeviceCommand() {
        CMDByte=Command;
    }

    public DCMD05_ServerAddPlugInDeviceCommand(byte[] sn) {
        CMDByte=Command;
        setSn(sn);
    }

    public DCMD05_ServerAddPlugInDeviceCommand(String sn) {
        CMDByte=Command;
        setSnString(sn);
    }

    @Override
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // Eight bytes is the minimum: the command byte plus the 7 sn bytes. The first byte is
        // stored in CMDByte without being compared with Command.
        if (bytes!=null && bytes.length>=8) {
            int offset=0;
            CMDByte=bytes[offset];
            offset+=1;
            setSn(Utils.subData(bytes, offset, 7));
        }else{
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam();
        // For a valid 7-byte sn the frame is 8 bytes: [0] command, [1..7] sn.
        int length=getSn().length+1;
        byte[] data=new byte[length];
        int offset=0;
        data[offset]=CMDByte;
        offset+=1;
        System.arraycopy(getSn(), 0, data, offset, getSn().length);
        return data;
    }

    private void checkParam() throws CommandException{
        // Passes sn with the expected size 7 to ProtocolUtils.checkParam, whose CommandException
        // stops writeBytes before any bytes are built.
        Parameter<byte[],Integer> p=new Parameter<>("sn",getSn(),7);
        ProtocolUtils.checkParam(p);
    }

    public byte[] getSn() {
        return sn;
    }

    public String getSnString() {
        return Utils.byte2Hex(sn);
    }

    public void setSn(byte[] sn) {
        this.sn = sn;
    }

    public void setSnString(String sn) {
        this.sn = Utils.hex2Bytes(sn);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("sn:").append(getSnString());
        return builder.toString();
    }
}
