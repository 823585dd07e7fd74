/*
 * Pairs a device id string with an int type code. The empty constructor leaves sn null and type 0
 * until the setters run.
 */
package com.valrirex.protocol.app.object;

/**
 * A device id with its device type.
 */
public class SNDeviceTypeObject extends JSONObject {

	private static final long serialVersionUID = -831869212380545215L;

	private String sn;
	private int type;

	public SNDeviceTypeObject() {
	}

	public SNDeviceTypeObject(String sn, int type) {
		this.sn = sn;
		this.type = type;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * For example, ("A1", 23) prints as "sn:A1, type:23".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(getSn());
		builder.append(", type:").append(getType());
		return builder.toString();
	}
}
