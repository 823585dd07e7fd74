/*
 * Splits a byte stream into whole packets. Bytes arrive either from a blocking read loop over the
 * InputStream or through resolve(byte[]); both append at idx and then scan the pending range that
 * starts at buffer_offset. Subclasses supply the minimum size, the header test and the length
 * decode. The base class drops bad input, grows or compacts the buffer, and hands each complete
 * packet to the PacketListener.
 */
package com.valrirex.protocol.common.handler;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.InputStream;

public abstract class PacketHandler {

    private InputStream is;

    /**
     * Start of the unconsumed bytes; idx is the write end, so the pending byte count is idx -
     * buffer_offset.
     */
    private int buffer_offset;
    private byte[] buffer = new byte[initialBufferLength];

    /**
     * Declared length of the packet being collected; it is 0 while no header has been accepted.
     */
    private int length = 0;
    private int idx = 0;
    /**
     * The most bytes the next stream read may write, starting at idx.
     */
    private int needLength = buffer.length;

    private PacketListener listener;

    public static int kLimitSize = 1024 * 256;
    public static int initialBufferLength = 1024 * 80;

    public PacketHandler(InputStream is) {
        this.is = is;
        clear();
    }

    public void destroy() {
        try {
            is.close();
        } catch (Exception ignored) {
        }

        listener = null;
        buffer = null;
    }

    /**
     * Bytes needed before the header and length are examined; declared lengths below this are also
     * dropped.
     */
    public abstract int getMiniReadLength();

    public abstract boolean checkHeader(byte[] buffer, int offset);

    public abstract int getLength(byte[] buffer, int offset);

    public void clear() {
        length = 0;
        idx = 0;
        buffer_offset = 0;
        needLength = buffer.length - idx;
    }

    /** Appends the bytes to what is still pending, as a read from the stream would, and resolves. */
    public void resolve(byte[] data) {
        // Grows the buffer when the new data would overrun it and moves pending bytes to index 0.
        // With buffer_offset 0, 100 pending bytes plus 81,900 new ones against an 81,920-byte
        // buffer give an 82,000-byte buffer.
        if (idx + data.length > buffer.length) {
            resizeBuffer(buffer, buffer_offset, idx - buffer_offset, Math.max(buffer.length, idx - buffer_offset + data.length));
        }
        System.arraycopy(data, 0, buffer, idx, data.length);
        idx += data.length;
        resolve(buffer, buffer_offset, idx - buffer_offset);
    }

    /**
     * Blocks until the stream ends and then always throws, so end of stream reaches the caller as
     * an exception.
     */
    public void startResolve() throws Exception {
        clear();
        resolve(is);
        throw new IllegalStateException("Socket already closed");
    }

    private void resolve(InputStream is) throws Exception {
        int size;
        while ((size = is.read(buffer, idx, needLength)) != -1) {
            idx += size;
            needLength = buffer.length - idx;
            size = idx - buffer_offset;
            resolve(buffer, buffer_offset, size);
        }
    }

    private void resolve(byte[] buffer, int offset, int totalLength) {

        this.buffer_offset = offset;
        if (length == 0 && totalLength >= getMiniReadLength()) {
            if (!checkHeader(buffer, offset)) {
                if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                    LogUtil.log("Header is illegal, ignore!\n", LogUtil.LOG_LEVEL_DUMP);
                // A bad header discards every pending byte, not just one, so the search restarts
                // with the next bytes received.
                clear();
                return;
            }
            length = getLength(buffer, offset);

            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
                LogUtil.log("Packet's length is : " + length + "\n", LogUtil.LOG_LEVEL_INFO);

            if (length < getMiniReadLength()) {
                if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                    LogUtil.log("Packet's length is illegal: " + length + ", ignore!\n", LogUtil.LOG_LEVEL_DUMP);
                length = 0;
                clear();
                return;
            }

            if (length > kLimitSize) {
                if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP))
                    LogUtil.log("Packet's length beyond the limit: " + this.buffer.length + ", ignore!\n", LogUtil.LOG_LEVEL_WARN);
                clear();
                return;
            }

            // A packet longer than the whole buffer gets a new array exactly that long, holding
            // the pending bytes; the return waits for the rest.
            if (buffer.length < length) {
                LogUtil.log("Packet's length beyond the buffer's length: " + this.buffer.length + ", allocate new buffer for it.\n", LogUtil.LOG_LEVEL_WARN);
                resizeBuffer(buffer, offset, totalLength, length);
                return;
            }
            // The packet fits in the buffer but not after offset, so pending bytes are compacted
            // to index 0 in an array of the same size.
            if (length > buffer.length - offset) {
                resizeBuffer(buffer, offset, totalLength, buffer.length);
                return;
            }
        }

        if (length > 0) {
            if (totalLength >= length) {
                int tempLength = length;
                this.length = 0;
                if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
                    LogUtil.log("Got packet, start parse...\n", LogUtil.LOG_LEVEL_INFO);
                byte[] packet = Utils.subData(buffer, offset, tempLength);
                if (listener != null) {
                    listener.onResolvedPacket(packet);
                }

                //parse the left data.
                if (totalLength > tempLength) {
                    // Leftover bytes start the next packet; each complete packet in one chunk adds
                    // one recursion level.
                    resolve(buffer, offset + tempLength, totalLength - tempLength);
                } else {
                    clear();
                }
            } else {//wait for more data
                // Limits the next read to what the packet still lacks: a length of 50 with 20
                // bytes pending gives 30.
                needLength = length - (idx - buffer_offset);
            }
        } else {
            // With no header yet, the buffer is compacted when fewer bytes than a device header
            // remain after offset.
            if (buffer.length - offset < CommandConstant.DEVICE_PROTOCOL_HEADER.length) {
                resizeBuffer(buffer, offset, totalLength, buffer.length);
            }
        }
    }

    private void resizeBuffer(byte[] src, int offset, int totalLength, int resizeLen) {
        byte[] tempData;
        tempData = new byte[resizeLen];
        System.arraycopy(src, offset, tempData, 0, totalLength);

        buffer = tempData;
        idx = totalLength;
        buffer_offset = 0;
        if (length > 0) {
            needLength = length - (tempData.length - offset);
        } else {
            needLength = tempData.length - totalLength;
        }
    }

    public void setOnResolvedPacketListener(PacketListener listener) {
        this.listener = listener;
    }
}
