package com.valrirex.protocol.app.object;

/**
 * One way of a multi-way device: its number, from 0, and whether it is on.
 */
public class Power extends JSONObject {

	private static final long serialVersionUID = -2957262155707432196L;

	private int way;
	private boolean on;

	/**
	 * Leaves way 0 and on false, which reads as the first way switched off.
	 */
	public Power() {
	}

	public Power(int way, boolean on) {
		this.way = way;
		this.on = on;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("way:").append(getWay());
		builder.append(", on:").append(isOn());
		return builder.toString();
	}
}
