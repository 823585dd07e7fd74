package com.valrirex.protocol.common.algorithm;

/**
 * Checksum of the device protocol (frame bytes 6-9, then the serial and the key).
 */
public class DeviceChecksumImpl implements ChecksumAlgorithm {

	@Override
	public byte[] checksum(byte[] data, byte[]... keys) {
		// Zeroes bytes 6 to 9 of data in place, as the UDP checksum does.
		return ChecksumAlgorithm.crc32(data, 6, keys);
	}
}
