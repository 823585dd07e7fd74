/*
 * Holds an air purifier's settings (on, lock, ion, speed, timer, mode, warning value) and readings
 * (filter time, PM2.5, TVOC, humidity, temperature) under device type 25. writeState packs them
 * into a fixed 15-byte block and readState unpacks the same layout. writeMask and readMask convert
 * between a list of indexes 0 to 5 and a 6-byte mask with 0xFF at each chosen position.
 * generateState uses such a mask to merge this object's fresh state with a current state block
 * byte by byte.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NHAirPurifierDevice extends CommonDevice {

	private boolean on;
	private boolean lock;
	private boolean ion;
	private int speed;
	private int timer;
	/**
	 * Stored in two big-endian bytes of the state block, so only 0 to 65535 survive a round trip.
	 */
	private int filterTime;// 滤芯寿命
	private int PM25;
	private int TVOC;
	private int humidity;
	/**
	 * Sent with an offset of 20 in a single byte, so a round trip keeps -148 to 107; for example
	 * 25 travels as 45.
	 */
	private int temperature;
	private int mode;// 模式
	private int warningValue;

	public int getWarningValue() {
		return warningValue;
	}

	public void setWarningValue(int warningValue) {
		this.warningValue = warningValue;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isIon() {
		return ion;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setIon(boolean ion) {
		this.ion = ion;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public int getFilterTime() {
		return filterTime;
	}

	public void setFilterTime(int filterTime) {
		this.filterTime = filterTime;
	}

	public int getTVOC() {
		return TVOC;
	}

	public void setTVOC(int tvoc) {
		TVOC = tvoc;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getPM25() {
		return PM25;
	}

	public void setPM25(int pm25) {
		PM25 = pm25;
	}

	public NHAirPurifierDevice() {
		super();
		this.setType(25);
	}

	/**
	 * Filter time, PM2.5, TVOC, temperature, humidity and warning value stay at 0 with this form.
	 */
	public NHAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, int timer,
			int speed, boolean ion, boolean lock, int mode) {
		super();
		this.setType(25);
		this.setId(id);
		this.setPid(pid);
		this.setName(name);
		this.setPlace(place);
		this.setOnline(online);
		this.setOn(on);
		this.setTimer(timer);
		this.setSpeed(speed);
		this.setIon(ion);
		this.setLock(lock);
		this.setMode(mode);
	}

	public NHAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, int timer, int speed, boolean ion,
			boolean lock, int mode, int filterTime, int PM25, int temp, int humidity, int TVOC, int warning_value) {
		super();
		this.setType(25);
		this.setId(id);
		this.setPid(pid);
		this.setName(name);
		this.setPlace(place);
		this.setOnline(online);
		this.setOn(on);
		this.setTimer(timer);
		this.setSpeed(speed);
		this.setIon(ion);
		this.setLock(lock);
		this.setMode(mode);
		this.setFilterTime(filterTime);
		this.setPM25(PM25);
		this.setTemperature(temp);
		this.setHumidity(humidity);
		this.setTVOC(TVOC);
		this.setWarningValue(warning_value);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", on:").append(this.isOn());
		builder.append(", timer:").append(this.getTimer());
		builder.append(", ion:").append(this.isIon());
		builder.append(", speed:").append(this.getSpeed());
		builder.append(", lock:").append(this.isLock());
		builder.append(", filterTime:").append(this.getFilterTime());
		builder.append(", mode:").append(this.getMode());
		builder.append(", PM25:").append(this.getPM25());
		builder.append(", TVOC:").append(this.getTVOC());
		builder.append(", temperature:").append(this.getTemperature());
		builder.append(", humidity:").append(this.getHumidity());
		builder.append(", warning_value:").append(this.getWarningValue());
		builder.append(")");
		return builder.toString();
	}

	@Override
	public byte[] writeState() {
		// Layout: 0 on (0x80 or 0x00), 1 timer, 2 ion, 3 speed, 4 lock, 5-6 filter time, 7 mode,
		// 8-9 PM2.5, 10-11 TVOC, 12 temperature plus 20, 13 humidity, 14 warning value.
		byte[] data = new byte[15];
		int offset = 0;
		if (this.isOn()) {
			data[offset] = (byte) 0x80;
		} else {
			data[offset] = (byte) 0x00;
		}
		offset++;
		data[offset] = (byte)this.getTimer();
		offset++;
		data[offset] = (byte)(this.isIon() ? 0x01 : 0);
		offset++;
		data[offset] = (byte)this.getSpeed();
		offset++;
		data[offset] = (byte)(this.isLock() ? 0x01 :0);
		offset++;
		int value = this.getFilterTime();
		// High byte first: a filter time of 300 (0x012C) becomes 0x01 then 0x2C, and bits above 16
		// are dropped.
		data[offset] = (byte)(value >>> 8);
		offset++;
		data[offset] = (byte)value;
		offset++;
		data[offset] = (byte)this.getMode();
		offset++;
		value = this.getPM25();
		data[offset] = (byte)(value >>> 8);
		offset++;
		data[offset] = (byte)value;
		offset++;
		value = this.getTVOC();
		data[offset] = (byte)(value >>> 8);
		offset++;
		data[offset] = (byte)value;
		offset++;
		// Temperature -5 is sent as 15; readState subtracts 20 to get -5 back.
		data[offset] = (byte)(this.getTemperature()+20);
		offset++;
		data[offset] = (byte)(this.getHumidity());
		offset++;
		data[offset] = (byte)(this.getWarningValue());
		return data;
	}

	@Override
	public NHAirPurifierDevice readState(byte[] data) {
		int offset = 0;
		// Any nonzero byte counts as true, so on written as 0x80 and ion or lock written as 0x01
		// all read back as set.
		if (data[offset] == 0x00) {
			this.setOn(false);
		} else {
			this.setOn(true);
		}
		offset++;
		// Single-byte fields are read as signed bytes, so timer, speed, mode, humidity and warning
		// value round-trip only within -128 to 127.
		this.setTimer(data[offset]);
		offset++;
		if (data[offset] == 0x00) {
			this.setIon(false);
		} else {
			this.setIon(true);
		}
		offset++;
		this.setSpeed(data[offset]);
		offset++;
		if (data[offset] == 0x00) {
			this.setLock(false);
		} else {
			this.setLock(true);
		}
		offset++;
		int value = 0;
		// Masking with 0xFF stops sign extension: bytes 0x01 and 0x2C rebuild 300.
		value |= (data[offset] & 0xFF) << 8;
		offset++;
		value |= data[offset] & 0xFF;
		offset++;
		this.setFilterTime(value);
		this.setMode(data[offset]);
		offset++;
		value = 0;
		value |= (data[offset] & 0xFF) << 8;
		offset++;
		value |= data[offset] & 0xFF;
		offset++;
		this.setPM25(value);
		value = 0;
		value |= (data[offset] & 0xFF) << 8;
		offset++;
		value |= data[offset] & 0xFF;
		offset++;
		this.setTVOC(value);
		// data[offset] is signed, so a stored 15 gives -5 after the offset is removed.
		value = data[offset];
		offset++;
		value -= 20;
		this.setTemperature(value);
		this.setHumidity(data[offset]);
		offset++;
		this.setWarningValue(data[offset]);
		return this;
	}

	@Override
	public byte[] writeMask(List<Integer> indexes) {
		// An empty or null list selects all six positions; indexes above 5 are skipped, duplicates
		// are harmless and a negative index throws ArrayIndexOutOfBoundsException; for example [0,
		// 3, 9] gives FF 00 00 FF 00 00.
		byte[] mask = new byte[6];
		if (indexes == null || indexes.size() == 0) {
			for (int i = 0; i < mask.length; i++) {
				mask[i] = (byte) 0xFF;
			}
			return mask;
		}
		for (Integer integer : indexes) {
			if (integer > 5) {
				continue;
			}
			mask[integer] = (byte) 0xFF;
		}
		return mask;
	}

	@Override
	public List<Integer> readMask(byte[] mask) throws IOException {
		// Only a 6-byte mask is accepted, and only bytes exactly 0xFF count, so FF 00 00 FF 00 00
		// yields [0, 3], the inverse of writeMask.
		if (mask == null || mask.length != 6) {
			throw new IOException("Parameter illeagal");
		}
		List<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < mask.length; i++) {
			if (mask[i] == (byte) 0xFF) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	@Override
	public byte[] generateState(byte[] mask, byte[] currentState) throws IOException {
		byte[] state = writeState();
		// With no mask or no current state, the fresh 15-byte state is returned unmerged.
		if (mask == null || currentState == null) {
			return state;
		}
		// currentState must match the 15-byte state length and the mask must have six bytes.
		if (mask.length != 6 || state.length != currentState.length) {
			throw new IOException("Parameter illeagal");
		}
		for (int i = 0; i < mask.length; i++) {
			// A 0xFF mask byte takes the fresh byte and 0x00 keeps the current one; only indexes 0
			// to 5 are merged, so the filter time's high byte at 5 can come from currentState
			// while its low byte at 6 and every later byte always come from this object.
			state[i] = (byte) ((state[i] & mask[i]) | (~mask[i] & currentState[i]));
		}
		return state;
	}

	@Override
	public void defaultState(String attch) {
		
	}

	private static final long serialVersionUID = -2795662889367724871L;

}
