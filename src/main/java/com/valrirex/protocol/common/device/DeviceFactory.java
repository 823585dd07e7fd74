/*
 * Builds CommonDevice objects from a device serial and raw state, and merges control states byte
 * by byte. The public parseFromDevice overloads turn a hex string or a 7-byte serial into a string
 * id and plain booleans. The private overload then picks a class from the id's first two digits
 * and, for category 0, from the wifi type, falling back to the static listener. Header fields are
 * then forced from the arguments, and state is read from the bytes, with defaultState used when
 * the bytes are absent or fail to parse.
 */
package com.valrirex.protocol.common.device;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.common.device.entity.NHAirPurifierDevice;
import com.valrirex.protocol.common.device.entity.PlugDevice;
import com.valrirex.protocol.common.device.entity.SKGAirPurifierDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class DeviceFactory {
	public interface DeviceFactoryListener {
		public CommonDevice parseFromDevice(final String devid, final int devtype, final String devdata);
	}

	/**
	 * Shared by every call and consulted only when the built-in switch yields no device.
	 */
	private static DeviceFactoryListener listener;

	public static byte[] getMask(final CommonDevice device, final List<Integer> indexes) throws IOException {
		// A null or empty list gives null without asking the device.
		return ((indexes == null) || (indexes.size() == 0)) ? null : device.writeMask(indexes);
	}

	public static List<Integer> getControlStateIndexes(final CommonDevice device, final byte[] mask) throws IOException {
		return ((mask == null) || (mask.length == 0)) ? null : device.readMask(mask);
	}

	public static byte[] getState(final CommonDevice device, final byte[] mask, final byte[] currentState) throws IOException {
		return device.generateState(mask, currentState);
	}

	/**
	 * 设备控制状态生成<br>
	 * oldState和currentState长度需要一致，mask可以为null
	 * 
	 * @param devtype    设备类型
	 * @param oldState   内存存储的原状态
	 * @param mask       标识当前控制的是哪些控制点的掩码
	 * @param currentState 页面需要更新的最新控制点的值
	 * @return
	 * @throws Exception
	 */
	public static byte[] getState(final String devid, final int devtype, byte[] oldState, final byte[] mask, final byte[] currentState) throws Exception {
		if ((mask == null) || (mask.length == 0))
			return oldState;

		// On a length mismatch oldState is returned unchanged after the warning.
		if (mask.length != oldState.length) {
			LogUtil.log("generate new state error: mask length is not equals with oldState length", LogUtil.LOG_LEVEL_WARN);
		} else {
			int length = oldState.length;
			for (int index = 0; index < length; ++index) {
				// Merges in place into oldState: a mask bit of 1 keeps the old bit, and a mask bit
				// of 0 takes currentState's bit. So old 0x80, mask 0x00 and current 0x01 yield
				// 0x01.
				oldState[index] = (byte) ((oldState[index] & mask[index]) | (~mask[index] & currentState[index]));
			}
		}

		return oldState;
	}

	public static byte[] getBytesToDevice(final CommonDevice device) throws IOException {
		return device.writeState();
	}

	public static CommonDevice parseFromDevice(final String devid, final int devtype, final Boolean center, final Boolean online, final String hexState, String attch)
			throws IOException {
		byte[] data = null;
		if (hexState != null) {
			data = Utils.hex2Bytes(hexState);
		}
		// A null flag counts as false, and a null hexState passes null data, which leads to
		// defaultState.
		return parseFromDevice(devid, devtype, (center == null) ? false : center.booleanValue(), (online == null) ? false : online.booleanValue(), data, attch);
	}

	public static CommonDevice parseFromDevice(byte[] sn, byte wifi_type, byte center, byte online, final byte[] data) throws Exception {

		if (sn.length != 7) {
			throw new Exception("data is illegal");
		}

		String snStr = Utils.byte2Hex(sn);

		// Only the value 1 means true for center and online. wifi_type widens with its sign, so
		// 0x80 arrives as -128.
		return parseFromDevice(snStr, wifi_type, center == 1, online == 1, data, null);
	}

	@Deprecated
	/**
	 * 存入数据库时设备数据格式：<br>
	 * 1 byte of device category<br>
	 * 1 byte of device type<br>
	 * [device raw data]<br>
	 * 
	 * @param device
	 * @return
	 * @throws IOException
	 */
	public static byte[] getBytesToServer(CommonDevice device) throws IOException {
		byte[] data = device.write();
		// Two extra leading bytes hold category and type, each cut to its low 8 bits.
		byte[] temp = new byte[data.length + 2];
		temp[0] = (byte) device.getCategory();
		temp[1] = (byte) device.getType();
		System.arraycopy(data, 0, temp, 2, data.length);
		return temp;
	}

	@Deprecated
	public static CommonDevice parseFromServer(byte[] data) throws Exception {

		// Ten bytes or fewer are rejected before the two-byte prefix is stripped.
		if ((data == null) || (data.length <= 10)) {
			throw new Exception("data is illegal");
		}
		byte device_category = data[0];
		byte device_type = data[1];
		byte[] bs = Utils.subData(data, 2, data.length - 2);

		// Category 0 with type 0 or 7, and category 1, all read a PlugDevice; anything else ends
		// in the exception below.
		switch (device_category) {
		case 0:
			switch (device_type) {
			case 0:
				return new PlugDevice().read(bs);
			case 7://智能插座
				return new PlugDevice().read(bs);
			default:
				break;
			}
			break;
		case 1: // 智能插座
			return new PlugDevice().read(bs);

		default:
			break;
		}

		throw new Exception("Parse error, unkonwn device type");
	}
	
	public static void setDeviceFactoryListner(DeviceFactoryListener listener) {
		DeviceFactory.listener = listener;
	}

	private static CommonDevice parseFromDevice(final String sn, final int wifi_type, boolean center, final boolean online, final byte[] data, String attch)
			throws IOException {
		CommonDevice dev = null;
		String id = sn;
		int category = 0;

		try {
			// The first two characters, parsed as decimal, give the category, so "01..." gives 1.
			// A non-numeric, too-short or null serial becomes an IOException.
			category = Integer.parseInt(sn.substring(0, 2));
		} catch (Exception e) {
			throw new IOException("Parse device:" + sn + " error, unkonwn device type:" + wifi_type, e);
		}
		// 非智能设备类别时，类型取类别值
		int type = category;

		switch (category) {
		case 0:
			type = wifi_type;
			switch (wifi_type) {
			case 0:
			case 7://智能插座
				dev = new PlugDevice(id, id, null, null, online, null);
				dev.setCategory(0);
				dev.setType(wifi_type);
				break;
			case 24:
				dev = new AirPurifierDevice(id, id, null, null, null, online, false, 0, 0, false);
				dev.setCategory(0);
				dev.setType(wifi_type);
				break;
			case 32:
				// Only pid is set here; id and the flags are set after the switch.
				dev = new SKGAirPurifierDevice();
				dev.setPid(id);
				dev.setCategory(0);
				dev.setType(wifi_type);
				break;
			case 25:
				dev = new NHAirPurifierDevice(id, id, null, null, online, false, 0, 0, false, false, 0);
				dev.setCategory(0);
				dev.setType(wifi_type);
				break;
			default:
				break;
			}
			break;
		case 1:
			dev = new PlugDevice(id, null, null, null, online, null);
			dev.setCategory(1);
			dev.setType(1);
			break;
		default:
			break;
		}

		if (dev == null && listener != null) {
			// The listener gets the derived type (the wifi type for category 0, otherwise the
			// category) and the state as hex.
			dev = listener.parseFromDevice(sn, type, Utils.byte2Hex(data));
		}			

		if (dev == null) {
			throw new IOException("Parse device:" + sn + " error, unkonwn device type:" + wifi_type);
		}
		// These setters override whatever the constructors stored, so every returned device
		// carries the caller's id and flags and the derived type and category.
		dev.setId(id);
		dev.setOnline(online);
		dev.setCenter(center);
		dev.setType(type);
		dev.setCategory(category);
		if ((data != null) && (data.length > 0)) {
			try {
				// Any exception from readState, such as one from an array that is too short, is
				// logged and replaced by defaultState(attch).
				dev.readState(data);
			} catch (Exception e) {
				LogUtil.log("Parse device state error, use device default state", LogUtil.LOG_LEVEL_ERROR, e);
				dev.defaultState(attch);
			}
		} else {
			LogUtil.log("Device state is null, use device default state", LogUtil.LOG_LEVEL_WARN);
			dev.defaultState(attch);
		}
		return dev;
	}
}
