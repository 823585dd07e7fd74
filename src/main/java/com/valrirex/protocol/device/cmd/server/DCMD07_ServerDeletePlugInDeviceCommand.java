/*
 * Builds and parses the frame for deleting a plug-in device, which has the same shape as the add
 * frame but uses command byte 0x07: one command byte and a 7-byte serial number. Setting the
 * serial as a hex string goes through Utils.hex2Bytes, and reading it back as text goes through
 * Utils.byte2Hex. writeBytes checks the serial with checkParam before encoding.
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
 * 删除插接设备
 */
public class DCMD07_ServerDeletePlugInDeviceCommand extends DServerCommand {
    public static final byte Command=0x07;
    /**
     * 插接设备序列号
     */
    private byte[] sn;

    public DCMD07_ServerDeletePlugInDeviceCommand() {
        CMDByte=Command;
    }

    public DCMD07_ServerDeletePlugInDeviceCommand(byte[] sn) {
        CMDByte=Command;
        setSn(sn);
    }

    public DCMD07_ServerDeletePlugInDeviceCommand(String sn) {
        CMDByte=Command;
        setSnString(sn);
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
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // Requires at least 8 bytes, and CMDByte takes whatever the first byte holds.
        if (bytes != null && bytes.length >= 8) {
            int offset = 0;
            CMDByte = bytes[offset];
            offset += 1;
            setSn(Utils.subData(bytes, offset, 7));
        } else {
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam();
        // A 7-byte sn yields an 8-byte frame: the command at index 0 and sn at indexes 1 through
        // 7.
        int length = getSn().length + 1;
        byte[] data = new byte[length];
        int offset = 0;
        data[offset] = CMDByte;
        offset += 1;
        System.arraycopy(getSn(), 0, data, offset, getSn().length);
        return data;
    }

    /**
     * Only sn is checked, against size 7, via ProtocolUtils.checkParam.
     */
    private void checkParam() throws CommandException {
        Parameter<byte[],Integer> p=new Parameter<>("sn",getSn(),7);
        ProtocolUtils.checkParam(p);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("sn:").append(getSnString());
        return builder.toString();
    }
}
