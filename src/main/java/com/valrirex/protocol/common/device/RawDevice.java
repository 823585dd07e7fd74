package com.valrirex.protocol.common.device;

/**
 * A device as it travels in JSON: the common fields and its state in the device's own bytes, as
 * hex. {@code ProtocolUtils.convert2CommonDevice} turns it back into its typed form.
 */
public class RawDevice extends Device {

	private static final long serialVersionUID = 6203934861934376722L;

	/**
	 * Hex of the device's own state bytes; null when built with the no-argument constructor.
	 */
	private String state;

	public RawDevice() {
	}

	public RawDevice(int category, int type, String id, String pid, String name, String place, String version, boolean online, int iconVer, String iconUrl, boolean center, String state) {
		setCategory(category);
		setType(type);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setVersion(version);
		setOnline(online);
		setIconVer(iconVer);
		setIconUrl(iconUrl);
		setCenter(center);
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Parenthesized so the state reads apart from the common fields.
		return "(" + super.toString() + ", state:" + getState() + ")";
	}
}
