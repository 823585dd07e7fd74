/*
 * Represents the one-byte disconnect frame 0x03, which carries no fields.
 */
package com.valrirex.protocol.device.cmd.server;

import com.valrirex.protocol.device.cmd.DServerCommand;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

/**
 * 设备断开指令
 */
@Deprecated
public class DCMD03_ServerDisconnectCommand extends DServerCommand {
    public static final byte Command=0x03;

    public DCMD03_ServerDisconnectCommand() {
        CMDByte=Command;
    }

    @Override
    public DServerCommand readBytes(byte[] bytes) throws CommandException {
        // Any non-empty input is accepted; only its first byte is kept, as CMDByte, and the rest
        // is ignored.
        if (bytes!=null && bytes.length>=1) {
            CMDByte=bytes[0];
        }else{
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }
        return this;
    }

    @Override
    public byte[] writeBytes() throws IOException,CommandException {
        // The frame is only the command byte, so no parameter check is needed.
        return new byte[]{CMDByte};
    }

    @Override
    public String toString() {
        return "";
    }
}
