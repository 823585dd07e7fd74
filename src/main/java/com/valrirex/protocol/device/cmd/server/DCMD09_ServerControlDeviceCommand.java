/*
 * Encodes and decodes the device-control frame: command byte 0x09, a 7-byte serial number, one
 * byte giving the length of the control payload, then that payload. writeBytes validates sn with
 * checkParam and lays the fields out in that order. readBytes parses them back into this instance
 * and checks the declared payload length against the bytes actually present.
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
 * 下发设备控制指令
 */
public class DCMD09_ServerControlDeviceCommand extends DServerCommand {
    public static final byte Command= 0x09;
    /**
     * 设备序列号
     */
    private byte[] sn;
    /**
     * 控制指令详情
     */
    private byte[] state;

    public DCMD09_ServerControlDeviceCommand() {
        CMDByte= Command;
    }

    public DCMD09_ServerControlDeviceCommand(byte[] sn, byte[] state) {
        CMDByte= Command;
        setSn(sn);
        setState(state);
    }

    public DCMD09_ServerControlDeviceCommand(String sn, byte[] state) {
        CMDByte= Command;
        setSnString(sn);
        setState(state);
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

    public byte[] getState() {
        return state;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    @Override
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // At least 10 bytes are required, one more than the 9 taken by the command byte, sn and
        // length byte.
        if (bytes!=null && bytes.length>=10) {
            int offset=0;
            CMDByte=bytes[offset];
            offset+=1;
            setSn(Utils.subData(bytes, offset, 7));
            // Offset 8 is the length byte, right after the command byte and the 7 sn bytes.
            offset=getSn().length+1;
            int length=Utils.readByte(bytes[offset]);
            offset+=1;
            // The declared length must fit in what follows the length byte; for example, a 12-byte
            // frame leaves 3 bytes from offset 9, so any length above 3 is rejected.
            if (length>bytes.length-offset) {
                throw new CommandException(-4,ErrorCode.getErrMsg(-4));
            }
            setState(Utils.subData(bytes,offset,length));
        }else {
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException{
        checkParam();
        // With a 7-byte sn and a 2-byte state the frame is 1+7+1+2 = 11 bytes, and the state
        // length is stored in one byte at index 8.
        int length=getSn().length+1+1+getState().length;
        byte data[]=new byte[length];
        int offset=0;
        data[offset]= CMDByte;
        offset+=1;
        System.arraycopy(getSn(), 0, data, offset, getSn().length);
        offset=getSn().length+1;
        data[offset]=(byte)getState().length;
        offset+=1;
        System.arraycopy(getState(), 0, data, offset, getState().length);
        return data;
    }

    /**
     * Only sn is passed to ProtocolUtils here; state is not.
     */
    private void checkParam() throws CommandException{
        Parameter<byte[],Integer> p=new Parameter<>("sn",getSn(),7);
        ProtocolUtils.checkParam(p);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("sn:").append(getSnString()).append(" ");
        builder.append("state:").append(Utils.byte2Hex(getState())).append("(hex)");
        return builder.toString();
    }
}
