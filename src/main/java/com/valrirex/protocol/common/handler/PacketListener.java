/*
 * Callback that receives each complete packet, header included, framed by a PacketHandler.
 */
package com.valrirex.protocol.common.handler;

public interface PacketListener {
    void onResolvedPacket(byte[] data);
}
