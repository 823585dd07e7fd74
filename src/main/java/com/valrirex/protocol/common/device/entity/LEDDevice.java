/*
 * Models an LED device with power channels and a brightness value on top of the common device
 * fields, under device type 4. isPower and setPower treat the first Power entry as the main
 * switch, and defaultState uses setPower to turn it off. write emits the common fields, the power
 * list encoded by ProtocolUtils and then bright as an int; read restores them in the same order
 * and returns this instance. The compact-state and mask methods throw IllegalStateException.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.app.object.Power;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LEDDevice extends CommonDevice {
	private static final long serialVersionUID = 7638083468951993511L;
	private List<Power> powerList = new ArrayList<Power>();
	private int bright;

	public LEDDevice() {
		super();
		this.setType(4);
	}

	/**
	 * Copies every field and rebuilds each Power so the copy's switches are independent; the
	 * source's power list must be non-null, and String.valueOf turns a null source string into the
	 * text "null".
	 */
	public LEDDevice(LEDDevice device) {
		super();
		setId(String.valueOf(device.getId()));
		setPid(String.valueOf(device.getPid()));
		setName(String.valueOf(device.getName()));
		setPlace(String.valueOf(device.getPlace()));
		setVersion(device.getVersion());
		setType(device.getType());
		setOnline(device.isOnline());
		setPowerList(new ArrayList<Power>());
		for (int i = 0; i < device.getPowerList().size(); i++) {
			Power temp = device.getPowerList().get(i);
			getPowerList().add(new Power(temp.getWay(), temp.isOn()));
		}
		setBright(device.getBright());
	}

	/**
	 * The given list is stored as passed, not copied, so later changes through either reference
	 * are shared.
	 */
	public LEDDevice(String id, String pid, String name, String place, boolean online, List<Power> powerList,
			int bright) {
		super();
		this.setId(id);
		this.setPid(pid);
		this.setName(name);
		this.setPlace(place);
		this.setType(4);
		this.setOnline(online);
		this.setPowerList(powerList);
		this.setBright(bright);
	}

	public List<Power> getPowerList() {
		return powerList;
	}

	public void setPowerList(List<Power> powerList) {
		this.powerList = powerList;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", power:").append(this.getPowerList());
		builder.append(", bright:").append(this.getBright());
		builder.append(")");
		return builder.toString();
	}

	/**
	 * The common fields come first, then the power list's two bytes, then bright; read must follow
	 * this order.
	 */
	@Override
	public byte[] write() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		super.write(baos);
		baos.write(ProtocolUtils.writePowerList(this.getPowerList()));
		Utils.writeInt(baos, this.getBright());
		return baos.toByteArray();
	}

	/**
	 * The power list's two bytes and then bright are read after the common fields.
	 */
	@Override
	public Device read(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		super.read(bais);
		byte[] power = new byte[2];
		// Exactly two bytes are taken for the power list, the width writePowerList produces,
		// before bright is read.
		bais.read(power);
		this.setPowerList(ProtocolUtils.readPowerList(power));
		this.setBright(Utils.readInt(bais));
		return this;
	}

	@Override
	public byte[] writeState() {
		throw new IllegalStateException("Not implement");
	}

	@Override
	public Device readState(byte[] data) {
		throw new IllegalStateException("Not implement");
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

	/**
	 * With no power entries the device reports off; otherwise only the first entry decides,
	 * whatever the others hold.
	 */
	public boolean isPower() {
		List<Power> powerList = this.getPowerList();
		if (powerList == null || powerList.size() == 0)
			return false;
		return powerList.get(0).isOn();
	}

	/**
	 * Adds a way-0 entry when the list is null or empty, otherwise flips the first entry in place.
	 */
	public void setPower(boolean power) {
		List<Power> powerList = this.getPowerList();
		if (powerList == null || powerList.size() == 0) {
			powerList = new ArrayList<Power>();
			Power p = new Power(0, power);
			powerList.add(p);
			this.setPowerList(powerList);
			return;
		}
		powerList.get(0).setOn(power);
	}

	@Override
	public void defaultState(String attach) {
		// Resets only the main switch to off; bright and any other power entries keep their values
		// and the argument is ignored.
		this.setPower(false);
	}
}
