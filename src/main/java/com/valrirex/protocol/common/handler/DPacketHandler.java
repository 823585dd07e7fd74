/*
 * Frames device-protocol packets for PacketHandler: a packet may start with either the device
 * header or the UDP header, and its length is one byte at offset 3, so 4 bytes must be buffered
 * first.
 */
package com.valrirex.protocol.common.handler;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Utils;

import java.io.InputStream;

public class DPacketHandler extends PacketHandler {

    public DPacketHandler(InputStream is) {
        super(is);
    }


    @Override
    public int getMiniReadLength() {
        return 4;
    }

    @Override
    public boolean checkHeader(byte[] buffer, int offset) {

        boolean checked = false;
        byte[] tempData = CommandConstant.DEVICE_PROTOCOL_HEADER;

        checked = Utils.bytesEquals(tempData, 0, buffer, offset, tempData.length);
        // The UDP header is tried only when the device header does not match.
        if (!checked) {
            tempData = CommandConstant.UDP_PROTOCOL_HEADER;
            checked = Utils.bytesEquals(tempData, 0, buffer, offset, tempData.length);
        }

        return checked;
    }

    @Override
    public int getLength(byte[] buffer, int offset) {
        return Utils.readByte(buffer[offset + 3]);
    }
}
