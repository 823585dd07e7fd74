/*
 * One history sample: a long time and a double value, set by the constructor or the setters. The
 * empty constructor leaves both at zero.
 */
package com.valrirex.protocol.app.object;

/**
 * One entry of a device's history: when, and the value then.
 */
public class Record extends JSONObject {

	private static final long serialVersionUID = 6642862006858418791L;

	private long time;
	private double value;

	public Record() {
	}

	public Record(long time, double value) {
		this.time = time;
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * For example, Record(5, 2.5) prints as "time:5, value:2.5".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("time:").append(getTime());
		builder.append(", value:").append(getValue());
		return builder.toString();
	}
}
