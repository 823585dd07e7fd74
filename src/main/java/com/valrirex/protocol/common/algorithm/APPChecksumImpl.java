package com.valrirex.protocol.common.algorithm;

/**
 * Checksum of the app protocol (frame bytes 9-12).
 */
public class APPChecksumImpl implements ChecksumAlgorithm {

	@Override
	public byte[] checksum(byte[] data, byte[]... keys) {
		// Zeroes bytes 9 to 12 of data in place before hashing.
		return ChecksumAlgorithm.crc32(data, 9, keys);
	}
}
