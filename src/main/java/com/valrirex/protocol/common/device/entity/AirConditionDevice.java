/*
 * Air conditioner device holding power, mode, fan speed, airflow direction, set and ambient
 * temperature, and a manufacturer number. Int constants name the mode, speed and direction values.
 * Its write and read extend the CommonDevice header with these fields in one fixed order, so a
 * byte array from write round-trips through read. The copy constructor duplicates another instance
 * field by field.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class AirConditionDevice extends CommonDevice {
	private static final long serialVersionUID = -1038408135949452788L;
	/**
	 * Values for the mode field, 0 to 4; nothing here checks that mode stays in this range.
	 */
	public static final int AUTO_MODE = 0;
	public static final int COOL_MODE = 1;
	public static final int WET_MODE = 2;
	public static final int WIND_MODE = 3;
	public static final int WARM_MODE = 4;
	
	/**
	 * Values for the speed field, 0 to 3.
	 */
	public static final int AUTO_SPEED = 0;
	public static final int LOW_SPEED = 1;
	public static final int MID_SPEED = 2;
	public static final int HI_SPEED = 3;

	/**
	 * Values for the direction field, 0 to 3.
	 */
	public static final int AUTO_DIRECTION = 0;
	public static final int VECT_DIRECTION = 1;
	public static final int UP_DOWN_DIRECTION = 2;
	public static final int LEFT_RIGHT_DIRECTION = 3;

	private boolean on;                           // 开关
	private int mode;                             // 模式
	private int speed;                            // 风速
	private int direction;                        // 风向
	/**
	 * Stored as a double and written with writeDouble, though the full constructor only accepts
	 * whole degrees.
	 */
	private double temperature;                   // 设定温度
	private double envtemp;                       // 环境温度
	private int manid;                            // 制造商编号

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public double getEnvtemp() {
		return envtemp;
	}

	public void setEnvtemp(double envtemp) {
		this.envtemp = envtemp;
	}

	public int getManid() {
		return manid;
	}

	public void setManid(int manid) {
		this.manid = manid;
	}

	public AirConditionDevice() {
		// Type 5 marks an air conditioner; category is not set here.
		setType(5);
	}

	/**
	 * id and pid are set separately, and category and center are left unset. The int temperatures
	 * widen to double.
	 */
	public AirConditionDevice(String id, String pid, String name, String place, boolean online, boolean on, int mode, int speed, int direction, int temperature, int envtemp, int manid) {
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		// The type is forced to 5 whatever the arguments are.
		setType(5);
		setOnline(online);
		setOn(on);
		setMode(mode);
		setSpeed(speed);
		setDirection(direction);
		setTemperature(temperature);
		setEnvtemp(envtemp);
		setManid(manid);
	}

	public AirConditionDevice(AirConditionDevice device) {
		// Copies every field except category and center. String.valueOf turns a null id, pid, name
		// or place into the text null.
		this.setId(String.valueOf(device.getId()));
		this.setPid(String.valueOf(device.getPid()));
		this.setName(String.valueOf(device.getName()));
		this.setPlace(String.valueOf(device.getPlace()));
		this.setVersion(device.getVersion());
		this.setType(device.getType());
		this.setOnline(device.isOnline());
		this.setOn(device.isOn());
		this.setMode(device.getMode());
		this.setSpeed(device.getSpeed());
		this.setDirection(device.getDirection());
		this.setTemperature(device.getTemperature());
		this.setEnvtemp(device.getEnvtemp());
		this.setManid(device.getManid());
	}

	@Override
	public void defaultState(String attch) {
	}

	@Override
	public String toString() {
		// The base text comes first, then the mode-to-manid fields, all inside one pair of
		// parentheses.
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", mode:").append(getMode());
		builder.append(", speed:").append(getSpeed());
		builder.append(", direction:").append(getDirection());
		builder.append(", temperature:").append(getTemperature());
		builder.append(", envtemp:").append(getEnvtemp());
		builder.append(", manid:").append(getManid());
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Writes the header through CommonDevice.write(OutputStream), then seven fields; read(byte[])
	 * must keep the same order.
	 */
	public byte[] write() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		super.write(baos);

		Utils.writeBoolean(baos, isOn());
		Utils.writeInt(baos, getMode());
		Utils.writeInt(baos, getSpeed());
		Utils.writeInt(baos, getDirection());
		Utils.writeDouble(baos, getTemperature());
		Utils.writeDouble(baos, getEnvtemp());
		Utils.writeInt(baos, getManid());

		return baos.toByteArray();
	}

	/**
	 * Mirrors write(): header first, then on, mode, speed, direction, the two temperatures and
	 * manid.
	 */
	public AirConditionDevice read(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		// Consumes the header from the same stream, so the next read starts at the on flag.
		super.read(bais);

		setOn(Utils.readBoolean(bais));
		setMode(Utils.readInt(bais));
		setSpeed(Utils.readInt(bais));
		setDirection(Utils.readInt(bais));
		// Both temperatures are read in write order; swapping any two reads would misplace every
		// later field.
		setTemperature(Utils.readDouble(bais));
		setEnvtemp(Utils.readDouble(bais));
		setManid(Utils.readInt(bais));

		return this;
	}

	@Override
	public byte[] writeMask(final List<Integer> indexes) {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public List<Integer> readMask(final byte[] mask) {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public byte[] generateState(final byte[] mask, final byte[] currentState) {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public byte[] writeState() {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public AirConditionDevice readState(final byte[] data) {
		throw new IllegalStateException("Not implement");
	}
}
