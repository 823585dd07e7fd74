/*
 * Describes one threshold trigger carried as JSON. Each four-argument constructor fills only one
 * of the action forms: the CommonDevice one sets action and leaves rawDevice null, and the
 * RawDevice one does the reverse. toString prints both forms, so after construction one of them
 * shows as null unless a setter has filled it.
 */
package com.valrirex.protocol.app.object;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;

/**
 * A trigger: when a sensor value of the given type passes value, the action device state is applied. action is the typed form, rawDevice the form that travels.
 */
public class TriggerInfo extends JSONObject {

	private static final long serialVersionUID = 2417385079651478122L;

	private int type;
	private double value;
	/**
	 * The enable flag is only stored; nothing in this class skips or checks a disabled trigger.
	 */
	private boolean enable;
	private CommonDevice action;
	private RawDevice rawDevice;

	public TriggerInfo() {
	}

	/**
	 * A literal null as the last argument matches both four-argument constructors and does not
	 * compile without a cast.
	 */
	public TriggerInfo(int type, double value, boolean enable, CommonDevice action) {
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.action = action;
	}

	public TriggerInfo(int type, double value, boolean enable, RawDevice rawDevice) {
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.rawDevice = rawDevice;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public CommonDevice getAction() {
		return action;
	}

	public void setAction(CommonDevice action) {
		this.action = action;
	}

	public RawDevice getRawDevice() {
		return rawDevice;
	}

	public void setRawDevice(RawDevice rawDevice) {
		this.rawDevice = rawDevice;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("type:").append(getType());
		builder.append(", value:").append(getValue());
		builder.append(", enable:").append(isEnable());
		builder.append(", action:").append(getAction());
		builder.append(", rawDevice:").append(getRawDevice());
		return builder.toString();
	}
}
