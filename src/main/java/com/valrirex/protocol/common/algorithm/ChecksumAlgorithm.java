package com.valrirex.protocol.common.algorithm;

import java.util.zip.CRC32;

/**
 * A frame's 4-byte checksum: the frame's own checksum field is zeroed in place, then a CRC32 is
 * taken over the frame followed by each key (the serial, the connection key), big-endian.
 */
public interface ChecksumAlgorithm {

	byte[] checksum(byte[] data, byte[]... keys);

	static byte[] crc32(byte[] data, int checksumOffset, byte[]... keys) {
		// The field must read zero while hashed, so sender and receiver agree; the caller's array
		// is changed, and a frame shorter than checksumOffset + 4 throws.
		for (int i = checksumOffset; i < checksumOffset + 4; i++) {
			data[i] = 0;
		}
		CRC32 crc = new CRC32();
		crc.update(data);
		for (byte[] key : keys) {
			// A null key is skipped, hashing as if it were absent.
			if (key != null) {
				crc.update(key);
			}
		}
		long value = crc.getValue();
		// Most significant byte first: 0x12345678 gives 12 34 56 78.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
