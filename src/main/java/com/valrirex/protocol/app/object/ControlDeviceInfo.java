package com.valrirex.protocol.app.object;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;

import java.util.List;

/**
 * A device with the state to set it to, and which of its control points (ctrlStaIdx) that state
 * is for. device and ctrlStaIdx are the typed form; rawDevice and the hex mask the form that
 * travels (ProtocolUtils.prepareTransfer and endTransfer move between them).
 */
public class ControlDeviceInfo extends JSONObject {

	private static final long serialVersionUID = 1825063427405316553L;

	private CommonDevice device;
	private RawDevice rawDevice;
	private String mask;
	private List<Integer> ctrlStaIdx;

	public ControlDeviceInfo() {
	}

	public ControlDeviceInfo(CommonDevice device) {
		// Leaves ctrlStaIdx null, and rawDevice and mask as well.
		this(device, null);
	}

	public ControlDeviceInfo(CommonDevice device, List<Integer> ctrlStaIdx) {
		// The list is kept by reference, not copied, so later changes by the caller show through
		// here.
		this.device = device;
		this.ctrlStaIdx = ctrlStaIdx;
	}

	/**
	 * Fills only the transfer pair, so device and ctrlStaIdx stay null. A call with two null
	 * literals will not compile, since both two-argument constructors match it.
	 */
	public ControlDeviceInfo(RawDevice rawDevice, String mask) {
		this.rawDevice = rawDevice;
		this.mask = mask;
	}

	public CommonDevice getDevice() {
		return device;
	}

	public void setDevice(CommonDevice device) {
		this.device = device;
	}

	public RawDevice getRawDevice() {
		return rawDevice;
	}

	public void setRawDevice(RawDevice rawDevice) {
		this.rawDevice = rawDevice;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public List<Integer> getCtrlStaIdx() {
		return ctrlStaIdx;
	}

	public void setCtrlStaIdx(List<Integer> ctrlStaIdx) {
		this.ctrlStaIdx = ctrlStaIdx;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("device:").append(getDevice());
		builder.append(", rawDevice:").append(getRawDevice());
		builder.append(", mask:").append(getMask());
		builder.append(", ctrlStaIdx:").append(getCtrlStaIdx());
		return builder.toString();
	}
}
