/*
 * Encodes and decodes a frame carrying a host and port: command byte 0x0F, one byte with the host
 * length, the host bytes, then a 2-byte port. The host has a variable length and is stored as raw
 * bytes. The string constructor uses String.getBytes with the platform default charset, and
 * toString decodes with new String(host) the same way.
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
 * 下发服务器地址
 */
@Deprecated
public class DCMD0F_ServerConfigDevice extends DServerCommand {
    public static final byte Command=0x0F;

    public byte[] host;
    public byte[] port;

    public DCMD0F_ServerConfigDevice() {
        CMDByte=Command;
    }

    public DCMD0F_ServerConfigDevice(byte[] host, byte[] port) {
        CMDByte=Command;
        this.host=host;
        this.port=port;
    }

    public DCMD0F_ServerConfigDevice(String host, int port) {
        CMDByte=Command;
        this.host=host.getBytes();
        this.port=Utils.writeInt(port, 2);
    }

    @Override
    public DServerCommand readBytes(byte[] byteData) throws CommandException{
        if (byteData==null||byteData.length<4) {
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }else{
            int offset=0;
            CMDByte=byteData[offset];
            offset+=1;
            // The host length is read as an unsigned byte, 0 to 255.
            int length=byteData[offset]&0xff;
            offset+=1;
            // Four bytes are reserved for the command byte, the length byte and the port, so a
            // 10-byte frame allows a host of at most 6 bytes.
            if (length>byteData.length-4) {
                throw new CommandException(-4,ErrorCode.getErrMsg(-4));
            }
            host =Utils.subData(byteData, offset, length);
            // The port starts right after the host, at the host length plus 2.
            offset=host.length+2;
            port=Utils.subData(byteData, offset, 2);
        }

        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam();
        // A 9-byte host gives 9+2+2 = 13 bytes, with the host length at index 1.
        int length=host.length+2+port.length;
        byte[] data=new byte[length];
        int offset=0;
        data[offset]= CMDByte;
        offset+=1;
        data[offset]=(byte)host.length;
        offset+=1;
        System.arraycopy(host, 0, data, offset, host.length);
        offset=host.length+2;
        System.arraycopy(port, 0, data, offset, port.length);
        return data;
    }

    private void checkParam() throws CommandException{
        // Both fields must be set; only the port has a fixed size (2), while the host is checked
        // just for null.
        if (host==null || port==null) {
            throw new CommandException(-3,ErrorCode.getErrMsg(-3));
        }
        Parameter<byte[],Integer> p1=new Parameter<>("port",port,2);
        ProtocolUtils.checkParam(p1);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("host:").append(new String(host)).append(" ");
        builder.append("port:").append(Utils.readInt(port));
        return builder.toString();
    }
}
