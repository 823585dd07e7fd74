/*
 * Base for devices carrying a shared header (id, pid, category, type, online, center) and a
 * device-specific raw state. Subclasses extend the header by calling the protected stream methods
 * before writing or reading their own fields. write() and read(byte[]) wrap those methods in
 * in-memory streams, and generateState merges writeState output with a caller's state under a byte
 * mask.
 */
package com.valrirex.protocol.common.device;

import com.valrirex.protocol.common.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class CommonDevice extends Device {
	private static final long serialVersionUID = -8436716646545191718L;

	/**
	 * 写入公共属性
	 * 
	 * @param os
	 * @throws IOException
	 */
	protected void write(OutputStream os) throws IOException {
		// read(InputStream) consumes these six values in this same order, so both sides must
		// change together.
		Utils.writeString(os, getId());
		Utils.writeString(os, getPid());
		Utils.writeInt(os, getCategory());
		Utils.writeInt(os, getType());
		Utils.writeBoolean(os, isOnline());
		Utils.writeBoolean(os, isCenter());
	}

	/**
	 * 写入所有属性
	 * 
	 * @return
	 * @throws IOException
	 */
	public byte[] write() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
		write(baos);
		return baos.toByteArray();
	}

	/**
	 * 读取公共属性
	 * 
	 * @param is
	 * @throws IOException
	 */
	protected Device read(InputStream is) throws IOException {
		setId(Utils.readString(is));
		setPid(Utils.readString(is));
		setCategory(Utils.readInt(is));
		setType(Utils.readInt(is));
		setOnline(Utils.readBoolean(is));
		setCenter(Utils.readBoolean(is));
		return this;
	}

	/**
	 * 读取所有属性
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public Device read(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		return read(bais);
	}

	/**
	 * 写入可控制状态掩码
	 * 
	 * @param indexes
	 * @return
	 * @throws IOException
	 */
	public byte[] writeMask(final List<Integer> indexes) throws IOException {
		return null;
	}

	/**
	 * 读取可控状态掩码，将掩码转换成控制状态的位置索引
	 * 
	 * @param mask
	 * @return
	 * @throws IOException
	 */
	public List<Integer> readMask(final byte[] mask) throws IOException {
		return null;
	}

	public byte[] generateState(final byte[] mask, final byte[] currentState) throws IOException {
		byte[] state = writeState();
		if (mask == null || currentState == null) {
			return state;
		}
		// The shorter of state and mask sets the count, so a 5-byte mask over an 18-byte state
		// merges bytes 0-4 only.
		int count = (state.length - mask.length) >= 0 ? mask.length : state.length;
		for (int index = 0; index < count; ++index) {
			// Bits where the mask is 1 come from this device's state, and bits where it is 0 come
			// from currentState. For example, state 0x80 and current 0x00 give 0x80 under mask
			// 0xFF and 0x00 under mask 0x00.
			state[index] = (byte) ((state[index] & mask[index]) | (~mask[index] & currentState[index]));
		}
		return state;
	}

	/**
	 * 写入状态数据，原终端传输格式
	 * 
	 * @return
	 */
	public abstract byte[] writeState() throws IOException;

	/**
	 * 读取状态数据，原终端传输格式
	 * 
	 * @param data
	 * @return
	 * @throws IOException 
	 */
	public abstract Device readState(final byte[] data) throws IOException;

	public void defaultState(String attch) {
	}
}
