/*
 * Encodes and decodes the server jump frame: command byte 0x0E, a 4-byte address and a 2-byte
 * port. Fields can be set as raw bytes, or as a string and an int converted by Utils.writeIP and
 * Utils.writeInt with a width of 2. writeBytes checks both sizes with checkParam before writing,
 * and readBytes fills this instance and returns it.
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
 * 服务器跳转指令
 */
public class DCMD0E_ServerJumpCommand extends DServerCommand {
    public static final byte Command=0x0E;
    /**
     * 跳转地址
     */
    private byte[] ip;
    /**
     * 跳转端口
     */
    private byte[] port;

    public DCMD0E_ServerJumpCommand() {
        CMDByte=Command;
    }

    public DCMD0E_ServerJumpCommand(byte[] ip, byte[] port) {
        CMDByte=Command;
        setIp(ip);
        setPort(port);
    }

    public DCMD0E_ServerJumpCommand(String ip, int port) {
        CMDByte=Command;
        setIp(Utils.writeIP(ip));
        setPort(Utils.writeInt(port, 2));
    }

    public byte[] getIp() {
        return ip;
    }

    /**
     * The text forms go through Utils.readIP and Utils.readInt, so they read whatever the byte
     * fields currently hold.
     */
    public String getIpString() {
        return Utils.readIP(ip);
    }

    public void setIp(byte[] ip) {
        this.ip = ip;
    }

    public void setIpString(String ip) {
        this.ip = Utils.writeIP(ip);
    }

    public byte[] getPort() {
        return port;
    }

    public int getPortInt() {
        return Utils.readInt(port);
    }

    public void setPort(byte[] port) {
        this.port = port;
    }

    public void setPortInt(int port) {
        this.port = Utils.writeInt(port, 2);
    }

    @Override
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // Seven bytes is the minimum frame; the port is read at offset 5, just after the command
        // byte and the 4 address bytes.
        if (bytes!=null && bytes.length>=7) {
            int offset=0;
            CMDByte=bytes[offset];
            offset+=1;
            setIp(Utils.subData(bytes, offset, 4));
            offset=getIp().length+1;
            setPort(Utils.subData(bytes, offset, 2));
        }else{
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam();
        // A valid frame is 7 bytes: [0] command, [1..4] address, [5..6] port.
        int length=getIp().length+1+getPort().length;
        byte[] data=new byte[length];
        int offset=0;
        data[offset]=CMDByte;
        offset++;
        System.arraycopy(getIp(), 0, data, offset, getIp().length);
        offset=getIp().length+1;
        System.arraycopy(getPort(), 0, data, offset, getPort().length);
        return data;
    }

    /**
     * ip must match size 4 and port size 2; either failure raises CommandException from
     * ProtocolUtils.checkParam.
     */
    private void checkParam() throws CommandException{
        Parameter<byte[],Integer> p=new Parameter<>("ip",getIp(),4);
        ProtocolUtils.checkParam(p);
        Parameter<byte[],Integer> p1=new Parameter<>("port",getPort(),2);
        ProtocolUtils.checkParam(p1);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("ip:").append(Utils.readIP(getIp())).append(" ");
        builder.append("port:").append(Utils.readInt(getPort()));
        return builder.toString();
    }
}
