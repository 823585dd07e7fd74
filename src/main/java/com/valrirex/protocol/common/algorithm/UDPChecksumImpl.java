package com.valrirex.protocol.common.algorithm;

/**
 * Checksum of the UDP protocol (frame bytes 6-9, then the serial).
 */
public class UDPChecksumImpl implements ChecksumAlgorithm {

	@Override
	public byte[] checksum(byte[] data, byte[]... keys) {
		// Zeroes bytes 6 to 9 of data in place; a frame under 10 bytes throws.
		return ChecksumAlgorithm.crc32(data, 6, keys);
	}
}
