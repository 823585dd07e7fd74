package com.valrirex.protocol.app.other;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Splits a byte stream into packets. A 7-byte header holds two magic bytes and a big-endian length
 * at offsets 3 to 6 that counts the whole packet, header included. Each full packet goes to the
 * listener.
 */
public class ResolvePacketUtil {
	
	private static final int initialBufferLength = 81920;
	
	/**
	 * Packets declaring more than 262144 bytes are dropped. The buffer grows only up to this size,
	 * and only for declared lengths over 81920.
	 */
	private static final int kLimitSize = 256*1024;
	
	private byte[] buffer;
	
	private int length = 0;
	
	private InputStream is;
	
	private PacketListener listener;
	
	private int idx = 0;
	
	private int needLength = 0;
	
	public ResolvePacketUtil(InputStream is){
		buffer = new byte[initialBufferLength];
		this.is = is;
		this.clear();
	}
	
	public void destroy(){
		try {
			is.close();
		} catch (Exception e) {
		}
		listener = null;
	}
	
	public void clear(){
		length = 0;
		idx = 0;
		needLength =  buffer.length;
	}
	
	public void resolve() throws Exception {
		resolve(is);
	}
	
	/**
	 * Resolve the Packet and find out it's length.
	 * @param is input data source
	 * @throws Exception
	 */
	private void resolve(InputStream is) throws Exception {
		// pending means bytes left over from the last packet are already in the buffer and must be
		// parsed before reading again, since the next read could block.
		boolean pending = false;
		do {
			if(!pending){
				// needLength is always buffer.length - idx or length - idx, so a read never
				// overruns the buffer.
				int readLength = is.read(buffer, idx, needLength);
				
				if(readLength == -1){
					// The loop ends only at end of stream or when an exception is thrown; a
					// partial packet is left in the buffer.
					break;
				}
				
				idx += readLength;
			}
			pending = false;
			
			if(length == 0){
				needLength = buffer.length - idx;
				if(idx >= 7){
					boolean check = checkHeader(buffer);
					if(check){
						// For example, bytes 00 00 00 0A at offsets 3 to 6 give a packet length of
						// 10.
						length = Utils.readInt(new byte[]{buffer[3],buffer[4],buffer[5],buffer[6]});
						if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
							LogUtil.log(getClass().getSimpleName()+"Packet's length is : "+length, LogUtil.LOG_LEVEL_INFO);
						}
						
						// A declared length under 7 could never hold the header and would stall
						// the parser, so the buffer is reset.
						if(length < 7){
							// Packet's length is shorter than its own header, drop the buffered data.
							if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
								LogUtil.log(getClass().getName()+"Packet's length is illegal: "+length+", ignore!", LogUtil.LOG_LEVEL_WARN);
							}
							// clear drops every buffered byte, including any that follow the bad
							// header; there is no scan ahead for the next magic bytes.
							clear();
							continue;
						}
						
						if(length > kLimitSize){
							// Packet's length beyond our limit size, drop the buffered data.
							if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
								LogUtil.log(getClass().getName()+"Packet's length beyond the limit: "+buffer.length+", ignore!", LogUtil.LOG_LEVEL_WARN);
							}
							clear();
							continue;
						}
						
						// The new buffer is sized exactly to the packet, so later packets can use
						// at most that many bytes until a larger one arrives.
						if(length > buffer.length){
							// Move the data to a bigger buffer that can hold the whole packet.
							LogUtil.log(getClass().getName()+"Packet's length beyond the buffer's length: "+buffer.length+", allocate new buffer for it.", LogUtil.LOG_LEVEL_WARN);
							byte[] tempData = new byte[length];
							System.arraycopy(buffer, 0, tempData, 0,	idx);
							buffer = null;
							buffer = tempData;
							// Re-entering the loop with pending false reads more data into the
							// enlarged buffer.
							continue;
						}
						// Do Not break, cause we need to calculate the length 
						// in case this buffer contains a whole packet.
					}else{
						if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
							LogUtil.log(getClass().getSimpleName()+"Header is illegal, ignore!", LogUtil.LOG_LEVEL_DUMP);
						}
						clear();
						continue;
					}
				}
			}
			if(length > 0){
				if(idx >= length){
					// get the packet.
					if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
						LogUtil.log(getClass().getName()+"Got packet, start parse...", LogUtil.LOG_LEVEL_INFO);
					}
					byte[] packet = Utils.subData(buffer, 0, length);
					
					if(listener != null){
						listener.onResolvedPacket(packet);
					}
					
					
					// For example, with idx 15 and length 10, the 5 extra bytes move to the front
					// and parsing starts again without a new read.
					if(idx > length){
						// the packet is longer than our length need,
						// record the rest data and try to start a new packet.
						int restLength = idx-length;
						System.arraycopy(buffer, length, buffer, 0, restLength);
						clear();
						idx = restLength;
						needLength = buffer.length - idx;
						pending = true;
					}else{
						clear();
					}
				}else{
					needLength = length - idx;
				}
				
			}
			
					
		}while(true);
	}

	
	/**
	 * Only the two magic bytes are checked; the version byte at offset 2 is ignored.
	 */
	private boolean checkHeader(byte[] data){
		boolean valid = true;
		if(data[0] != CommandConstant.APP_PROTOCOL_HEADER[0] || data[1] != CommandConstant.APP_PROTOCOL_HEADER[1]){
			if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
				LogUtil.log("Packet header is illegal for :"+Utils.byte2Hex(new byte[]{data[0],data[1]}), LogUtil.LOG_LEVEL_DUMP);
			}
			valid = false;
		}
		return valid;
	}

	private void resolve(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		resolve(bais );
	}

	public void setOnResolvedPacketListener(PacketListener listener) {
		this.listener = listener;
	}

	public interface PacketListener {

		void onResolvedPacket(byte[] packet);

	}
}
