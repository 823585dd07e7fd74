/*
 * Encodes and decodes the connect frame: the command byte 0x00, a 4-byte key and an optional
 * 2-byte server number. writeBytes runs checkParam first and sizes the array by whether serverNo
 * is set. readBytes fills key on this instance, fills serverNo only if at least two bytes follow
 * the key, and returns the instance.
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
 * 连接数据
 */
public class DCMD00_ServerStartConnect extends DServerCommand {
    public static final byte Command=0x00;
    private byte[] key;
    /**
     * 服务器编号
     */
    private byte[] serverNo;

    public DCMD00_ServerStartConnect() {
        CMDByte= Command;
    }

    public DCMD00_ServerStartConnect(byte[] key, byte[] serverNo) {
        CMDByte= Command;
        setKey(key);
        setServerNo(serverNo);
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getServerNo() {
        return serverNo;
    }

    public void setServerNo(byte[] serverNo) {
        this.serverNo = serverNo;
    }

    /**
     * Converts the 2-byte server number through Utils.readInt; setServerNoInt writes it back in 2
     * bytes with Utils.writeInt.
     */
    public int getServerNoInt() {
        return Utils.readInt(serverNo);
    }

    public void setServerNoInt(int serverNo) {
        this.serverNo = Utils.writeInt(serverNo, 2);
    }

    @Override
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // Five bytes is the shortest accepted frame: the command byte plus the 4-byte key.
        if (bytes!=null && bytes.length>=5) {
            int offset=0;
            CMDByte=bytes[offset];
            offset+=1;
            setKey(Utils.subData(bytes, offset, 4));
            // Offset now points past the command byte and the key, so serverNo is read only when
            // two or more bytes remain there; otherwise it keeps its prior value.
            offset=getKey().length+1;
            if (bytes.length-offset>=2){
                setServerNo(Utils.subData(bytes, offset, 2));
            }
        }else {
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam();
        int length;
        // With serverNo set the frame is 1+4+2 = 7 bytes ([0] command, [1..4] key, [5..6]
        // serverNo); without it, 5 bytes.
        if (getServerNo()!=null) {
            length = getKey().length + 1 + getServerNo().length;
        }else{
            length=getKey().length+1;
        }
        byte[] data=new byte[length];
        int offset=0;
        data[offset]= CMDByte;
        offset+=1;
        System.arraycopy(getKey(), 0, data, offset, getKey().length);
        offset=getKey().length+1;
        if (getServerNo()!=null) {
            System.arraycopy(getServerNo(), 0, data, offset, getServerNo().length);
        }
        return data;
    }

    /**
     * The key is always checked against size 4, while serverNo is checked against size 2 only when
     * present, since it may be left out.
     */
    private void checkParam() throws CommandException{
        Parameter<byte[],Integer> p=new Parameter<>("key",getKey(),4);
        ProtocolUtils.checkParam(p);
        if (getServerNo()!=null) {
            Parameter<byte[], Integer> p1 = new Parameter<>("serverNo", getServerNo(), 2);
            ProtocolUtils.checkParam(p1);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("key:").append(Utils.byte2Hex(getKey())).append("(hex) ");
        builder.append("serverNo:").append(getServerNoInt());
        return builder.toString();
    }
}
