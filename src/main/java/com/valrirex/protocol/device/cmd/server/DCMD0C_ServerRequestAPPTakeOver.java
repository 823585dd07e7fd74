/*
 * Encodes and decodes a 7-byte frame asking the phone app to take over the device session: command
 * byte 0x0C, a 4-byte address and a 2-byte port. The string/int constructor converts the values
 * with Utils.writeIP and Utils.writeInt(port, 2). writeBytes checks both lengths before copying,
 * and toString turns the values back through Utils.readIP and Utils.readInt.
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
 * 下发指令:请求APP接管设备对话
 */
@Deprecated
public class DCMD0C_ServerRequestAPPTakeOver extends DServerCommand {

    public static final byte Command=(byte)0x0C;

    /**
     * 电话APP的IP
     */
    public byte[] APPIp;
    /**
     * 电话APP的端口号
     */
    public byte[] APPPort;

    public DCMD0C_ServerRequestAPPTakeOver(){
        CMDByte=Command;
    }

    public DCMD0C_ServerRequestAPPTakeOver(byte[] APPIp,byte[] APPPort){
        CMDByte=Command;
        this.APPIp =APPIp;
        this.APPPort =APPPort;
    }

    public DCMD0C_ServerRequestAPPTakeOver(String APPIp,int APPPort){
        CMDByte=Command;
        this.APPIp =Utils.writeIP(APPIp);
        this.APPPort =Utils.writeInt(APPPort, 2);
    }

    @Override
    public DServerCommand readBytes(byte[] byteData) throws CommandException{
        // Needs 7 bytes: the command byte, 4 address bytes at offset 1, and 2 port bytes at offset
        // 5, which is computed as the address length plus one.
        if (byteData!=null && byteData.length>=7){
            int offset=0;
            CMDByte=byteData[offset];
            offset+=1;
            this.APPIp =Utils.subData(byteData, offset, 4);
            this.APPPort=Utils.subData(byteData, APPIp.length+1, 2);
            return this;
        }else{
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        checkParam(APPIp,APPPort);
        // With a 4-byte address and a 2-byte port this is 1+4+2 = 7 bytes.
        int length=1+APPIp.length+APPPort.length;
        byte[] data=new byte[length];
        int offset=0;
        data[0]= CMDByte;
        offset+=1;
        System.arraycopy(APPIp, 0, data, offset, APPIp.length);
        offset=APPIp.length+1;
        System.arraycopy(APPPort, 0, data, offset, APPPort.length);
        return data;
    }

    /**
     * Checks ip against size 4 and port against size 2, so writeBytes only continues on fields
     * that passed both.
     */
    private void checkParam(byte[] ip,byte[] port) throws CommandException{
        Parameter<byte[],Integer> p=new Parameter<>("ip",ip,4);
        ProtocolUtils.checkParam(p);
        Parameter<byte[],Integer> p1=new Parameter<>("port",port,2);
        ProtocolUtils.checkParam(p1);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("APPIp:").append(Utils.readIP(APPIp)).append(" ");
        builder.append("APPPort:").append(Utils.readInt(APPPort));
        return builder.toString();
    }
}
