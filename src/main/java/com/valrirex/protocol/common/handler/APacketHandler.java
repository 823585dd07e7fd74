/*
 * Frames app-protocol packets for PacketHandler: a packet must start with APP_PROTOCOL_HEADER, and
 * 7 bytes must be buffered before its length is read.
 */
package com.valrirex.protocol.common.handler;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Utils;

import java.io.InputStream;

public class APacketHandler extends PacketHandler {

    public APacketHandler(InputStream is) {
        super(is);
    }

    @Override
    public int getMiniReadLength() {
        return 7;
    }

    @Override
    public boolean checkHeader(byte[] buffer, int offset) {
        return Utils.bytesEquals(CommandConstant.APP_PROTOCOL_HEADER, 0, buffer, offset, CommandConstant.APP_PROTOCOL_HEADER.length);
    }

    @Override
    public int getLength(byte[] buffer, int offset) {
        byte[] tempData = new byte[4];
        // The length is the four bytes at offsets 3-6 and counts the whole packet, header
        // included.
        System.arraycopy(buffer, offset + 3, tempData, 0, tempData.length);
        return Utils.readInt(tempData);
    }
}
