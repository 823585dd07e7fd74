/*
 * Converts values to and from bytes for the protocol code: framing a command with its JSON,
 * slicing and joining arrays, gzip, hex, fixed-width big-endian numbers, IPv4 addresses and
 * length-prefixed stream fields. The stream helpers read and write in place, so fields must be
 * read back in the order they were written. Every method is static and keeps no state.
 */
package com.valrirex.protocol.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Byte helpers shared by the three protocols. Every number is big-endian; strings are UTF-8.
 */
public class Utils {

	/** The command byte followed by the UTF-8 bytes of its JSON body. */
	public static byte[] getBytes(byte cmd, String json) {
		// For cmd 0x69 and the JSON "{}", the result is three bytes: 0x69, '{' and '}'. A null
		// json throws NullPointerException.
		return appendData(new byte[] { cmd }, json.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] subData(byte[] data, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, offset, result, 0, length);
		return result;
	}

	public static byte[] appendData(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static byte[] gZip(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The gzip stream must be closed before toByteArray, because close writes the gzip
		// trailer; reading baos inside the block would return an incomplete stream.
		try (GZIPOutputStream gzip = new GZIPOutputStream(baos)) {
			gzip.write(data);
		}
		return baos.toByteArray();
	}

	public static byte[] unGZip(byte[] data) throws IOException {
		// Data that does not start with a gzip header makes the constructor throw an IOException.
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return gzip.readAllBytes();
		}
	}

	/** Upper-case hex of the bytes; null for null. */
	public static String byte2Hex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// b & 0xff turns a byte of -1 into 255 so it prints as FF, and each byte gives exactly
			// two digits; for example, {0x0A, 0xFF} becomes "0AFF".
			builder.append(String.format("%02X", b & 0xff));
		}
		return builder.toString();
	}

	public static byte[] hex2Bytes(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	public static boolean bytesEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
		// Returns false instead of throwing when either array is null or too short for the range.
		// A zero length on valid arrays returns true.
		if (a == null || b == null || a.length < aOffset + length || b.length < bOffset + length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (a[aOffset + i] != b[bOffset + i]) {
				return false;
			}
		}
		return true;
	}

	public static int getBytesLength(byte[] data) {
		return data == null ? 0 : data.length;
	}

	public static boolean checkBytesLength(byte[] data, Integer length) {
		return data != null && length != null && data.length == length;
	}

	/** An unsigned byte value, 0 to 255. */
	public static int readByte(byte b) {
		return b & 0xff;
	}

	public static int byte2Int(byte b) {
		return b & 0xff;
	}

	public static byte int2Byte(int i) {
		return (byte) i;
	}

	/** A big-endian unsigned number of any length up to four bytes. */
	public static int readInt(byte[] data) {
		int value = 0;
		for (byte b : data) {
			// Each step shifts the earlier bytes up by 8 bits. {0x01, 0x02} gives 258, an empty
			// array gives 0, and four 0xFF bytes give -1 because the top bit lands in the sign.
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	public static byte[] writeInt(int value) {
		return writeInt(value, 4);
	}

	/** The low {@code length} bytes of the value, big-endian. */
	public static byte[] writeInt(int value, int length) {
		byte[] result = new byte[length];
		// Fills the array from the last byte backwards, and bits above the requested length are
		// dropped. writeInt(258, 2) gives {0x01, 0x02}, and 65538 written in two bytes gives
		// {0x00, 0x02}.
		for (int i = length - 1; i >= 0; i--) {
			result[i] = (byte) value;
			value >>= 8;
		}
		return result;
	}

	public static short readShort(byte[] data) {
		return (short) readInt(data);
	}

	public static byte[] writeShort(short value) {
		return writeInt(value, 2);
	}

	public static String readIP(byte[] ip) {
		// readByte keeps each octet unsigned, so a stored -64 prints as 192. The array needs at
		// least four bytes.
		return readByte(ip[0]) + "." + readByte(ip[1]) + "." + readByte(ip[2]) + "." + readByte(ip[3]);
	}

	public static byte[] writeIP(String ip) {
		String[] parts = ip.split("\\.");
		byte[] result = new byte[4];
		for (int i = 0; i < 4; i++) {
			// parseInt gives a number from 0 to 255, and the cast wraps 192 to -64, which readIP
			// turns back into 192. An address with fewer than four dot-separated parts throws.
			result[i] = (byte) Integer.parseInt(parts[i]);
		}
		return result;
	}

	public static int readInt(InputStream is) throws IOException {
		// DataInputStream does not read ahead, so wrapping the stream anew on each call keeps
		// successive reads in step. A stream that ends too early throws EOFException.
		return new DataInputStream(is).readInt();
	}

	public static void writeInt(OutputStream os, int value) throws IOException {
		new DataOutputStream(os).writeInt(value);
	}

	public static double readDouble(InputStream is) throws IOException {
		return new DataInputStream(is).readDouble();
	}

	public static void writeDouble(OutputStream os, double value) throws IOException {
		new DataOutputStream(os).writeDouble(value);
	}

	public static boolean readBoolean(InputStream is) throws IOException {
		return new DataInputStream(is).readBoolean();
	}

	public static void writeBoolean(OutputStream os, boolean value) throws IOException {
		new DataOutputStream(os).writeBoolean(value);
	}

	/** A 4-byte length (-1 for null) and the UTF-8 bytes. */
	public static String readString(InputStream is) throws IOException {
		int length = readInt(is);
		// -1 is the null marker that writeString writes; a length of 0 gives the empty string, not
		// null.
		if (length < 0) {
			return null;
		}
		byte[] data = new byte[length];
		new DataInputStream(is).readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	public static void writeString(OutputStream os, String value) throws IOException {
		if (value == null) {
			writeInt(os, -1);
			return;
		}
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		// Writes the byte count, not the character count: "é" is one character but two UTF-8
		// bytes, so 2 is written.
		writeInt(os, data.length);
		os.write(data);
	}

	/** "Class{field=value, ...}" over the object's fields and its superclasses', for the logs. */
	public static String dumpObjectValue(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
		// Walks up the class chain but stops before Object, so the object's own class fields come
		// first and inherited fields come after.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					// setAccessible or get can throw, for example when a module does not open the
					// class; the catch prints "=?" for that field and goes on to the next one.
					field.setAccessible(true);
					Object value = field.get(object);
					builder.append(field.getName()).append('=').append(value instanceof byte[] ? byte2Hex((byte[]) value) : value).append(", ");
				} catch (Exception e) {
					builder.append(field.getName()).append("=?, ");
				}
			}
		}
		return builder.append('}').toString();
	}
}
