/*
 * Holds a fan's on flag, temperature, speed, oscillation, ion flag and timer on top of the common
 * device fields, under device type 22. write lets the superclass serialize the common fields into
 * a byte stream and then appends the six fan fields through Utils. read takes the common fields
 * from a byte array and then the fan fields in that same order, overwriting this instance. The
 * compact-state and mask methods throw IllegalStateException, so only the full write/read pair
 * carries a fan's data.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 风扇
 */
public class FanDevice extends CommonDevice {
	private static final long serialVersionUID = 2038769028776383065L;
	private boolean on;
	private double temperature;
	private int speed;// 风速
	private boolean osc;
	private boolean ion;// 负离子
	private int timer;// 定时开关

	/**
	 * The no-argument form leaves every fan field at its Java default (false, 0 or 0.0); only the
	 * type is set.
	 */
	public FanDevice() {
		super();
		this.setType(22);
	}

	public FanDevice(String id, String pid, String name, String place, boolean online, boolean on, double temperature,
			int speed, boolean osc, boolean ion, int timer) {
		// super() does not set the type here, so it is assigned explicitly, as in the no-argument
		// constructor.
		super();
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(online);
		this.setType(22);
		this.setOn(on);
		this.setTemperature(temperature);
		this.setSpeed(speed);
		this.setOsc(osc);
		this.setIon(ion);
		this.setTimer(timer);
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isOsc() {
		return osc;
	}

	public void setOsc(boolean osc) {
		this.osc = osc;
	}

	public boolean isIon() {
		return ion;
	}

	public void setIon(boolean ion) {
		this.ion = ion;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", on:").append(this.isOn());
		builder.append(", temperature:").append(this.getTemperature());
		builder.append(", speed:").append(this.getSpeed());
		builder.append(", osc:").append(this.isOsc());
		builder.append(", ion:").append(this.isIon());
		builder.append(", timer:").append(this.getTimer());
		builder.append(")");
		return builder.toString();
	}

	@Override
	public byte[] write() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		super.write(baos);
		// Fan fields follow the common ones in the order on, temperature, speed, osc, ion, timer;
		// read consumes them in exactly this order, so reordering either side shifts every later
		// value.
		Utils.writeBoolean(baos, on);
		Utils.writeDouble(baos, temperature);
		Utils.writeInt(baos, speed);
		Utils.writeBoolean(baos, osc);
		Utils.writeBoolean(baos, ion);
		Utils.writeInt(baos, timer);
		return baos.toByteArray();
	}

	@Override
	public FanDevice read(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		// The common fields are read first so the stream sits at the first fan byte before the fan
		// fields are taken.
		super.read(bais);
		on = Utils.readBoolean(bais);
		temperature = Utils.readDouble(bais);
		speed = Utils.readInt(bais);
		osc = Utils.readBoolean(bais);
		ion = Utils.readBoolean(bais);
		timer = Utils.readInt(bais);
		// Returns this instance, now filled in, so a call can be chained, for example new
		// FanDevice().read(bytes).
		return this;
	}

	/**
	 * writeState, readState, the mask methods and generateState all throw IllegalStateException
	 * for this type.
	 */
	@Override
	public byte[] writeState() {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public Device readState(byte[] data) {
		throw new IllegalStateException("Not implement");
	}

	/**
	 * Leaves every field unchanged; the argument is ignored.
	 */
	@Override
	public void defaultState(String attch) {
		
	}

	@Override
	public byte[] writeMask(List<Integer> indexes) {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public List<Integer> readMask(byte[] mask) {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public byte[] generateState(byte[] mask, byte[] currentState) {
		throw new IllegalStateException("Not implement");
	}
}
