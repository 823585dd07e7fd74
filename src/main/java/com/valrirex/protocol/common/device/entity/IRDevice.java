/*
 * Models an IR device whose power channels, mode and key sit on top of the common device fields,
 * under device type 21. The first Power entry acts as the main switch: isPower reads it and
 * setPower writes it, creating a one-entry list for way 0 when none exists, and defaultState uses
 * setPower to switch off. write emits the common fields, the power list encoded by ProtocolUtils,
 * switchNum, mode and key, and read restores them in the same order. The compact-state and mask
 * methods throw IllegalStateException.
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

public class IRDevice extends CommonDevice {
	private static final long serialVersionUID = -2541753132934406165L;
	private List<Power> powerList = new ArrayList<Power>();
	private String mode;
	private String key;
	/**
	 * Still printed and serialized; getSwitchNum turns null into 0 so write always has a value.
	 */
	@Deprecated
	private Integer switchNum;

	public IRDevice() {
		super();
		this.setType(21);
	}

	/**
	 * Deep copy: strings go through new String and each Power is rebuilt, so changing the copy's
	 * power entries leaves the source untouched; the source's key and mode must be non-null for
	 * new String to accept them.
	 */
	public IRDevice(IRDevice irDevice) {
		setType(irDevice.getType());
		setId(new String(irDevice.getId()));
		setPid(new String(irDevice.getPid()));
		setKey(new String(irDevice.getKey()));
		setMode(new String(irDevice.getMode()));
		setName(new String(irDevice.getName()));
		setOnline(irDevice.isOnline());
		setPlace(new String(irDevice.getPlace()));
		setVersion(irDevice.getVersion());
		setPowerList(new ArrayList<Power>());
		// A null power list in the source yields an empty list in the copy rather than null.
		if (irDevice.getPowerList() != null) {
			for (int i = 0; i < irDevice.getPowerList().size(); i++) {
				Power t = irDevice.getPowerList().get(i);
				getPowerList().add(new Power(t.getWay(), t.isOn()));
			}
		}
	}

	public IRDevice(String mode, String key) {
		super();
		this.setType(21);
		this.setMode(mode);
		this.setKey(key);
	}

	public IRDevice(String id, String pid, String name, String place, boolean online, List<Power> powerList,
			String mode, String key) {
		super();
		this.setType(21);
		this.setId(id);
		this.setPid(pid);
		this.setName(name);
		this.setPlace(place);
		this.setOnline(online);
		this.setPowerList(powerList);
		this.setMode(mode);
		this.setKey(key);
	}

	/**
	 * Returns false for a null or empty list, otherwise the first entry's flag; for entries (way
	 * 0, on) and (way 1, off) it returns true.
	 */
	public boolean isPower() {
		List<Power> powerList = this.getPowerList();
		if (powerList == null || powerList.size() == 0)
			return false;
		return powerList.get(0).isOn();
	}

	/**
	 * With no entries, a new list holding a single Power at way 0 replaces the field; otherwise
	 * the first entry is changed in place, which is also seen by anyone holding the list returned
	 * by getPowerList.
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

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<Power> getPowerList() {
		return powerList;
	}

	public void setPowerList(List<Power> powerList) {
		this.powerList = powerList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", power:").append(this.getPowerList());
		builder.append(", switchNum:").append(this.getSwitchNum());
		builder.append(", mode:").append(this.getMode());
		builder.append(", key:").append(this.getKey());
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Output order is the common fields, the power list's two bytes, then switchNum, mode and key;
	 * read expects this order.
	 */
	@Override
	public byte[] write() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		super.write(baos);
		baos.write(ProtocolUtils.writePowerList(this.getPowerList()));
		// getSwitchNum never returns null, so an unset value is written as 0.
		Utils.writeInt(baos, this.getSwitchNum());
		Utils.writeString(baos, this.getMode());
		Utils.writeString(baos, this.getKey());
		return baos.toByteArray();
	}

	/**
	 * The power list's two bytes, switchNum, mode and key follow the common fields in the stream.
	 */
	@Override
	public Device read(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		super.read(bais);
		// The buffer is fixed at two bytes, matching the width write takes from
		// ProtocolUtils.writePowerList, so the later fields start at the right position.
		byte[] power = new byte[2];
		bais.read(power);
		this.setPowerList(ProtocolUtils.readPowerList(power));
		this.setSwitchNum(Utils.readInt(bais));
		this.setMode(Utils.readString(bais));
		this.setKey(Utils.readString(bais));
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

	/**
	 * The first call on a null field stores 0 in it, so reading the value also changes the object.
	 */
	public Integer getSwitchNum() {
		if (switchNum == null) {
			switchNum = new Integer(0);
		}
		return switchNum;
	}

	public void setSwitchNum(Integer switchNum) {
		this.switchNum = switchNum;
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

	@Override
	public void defaultState(String attch) {
		// Switches the first channel off, creating a one-entry list for way 0 if the list is null
		// or empty; the argument is ignored.
		this.setPower(false);
		
	}
}
