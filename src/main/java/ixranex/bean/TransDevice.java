/*
 * Maps a device's state frame onto byte fields: a 1-byte frame sets only state, a 9-byte frame
 * sets state and four low/high byte pairs, and any other length returns null. The raw frame is
 * kept in data whatever its length; writeState sends back state alone.
 */
package ixranex.bean;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.IOException;

public class TransDevice extends CommonDevice {

	private static final long serialVersionUID = 1L;

	public byte[] data;

	public byte state;
	public byte low_energy;
	public byte high_energy;
	public byte low_sum_electric;
	public byte high_sum_electric;
	public byte low_time;
	public byte high_time;
	public byte low_currentv;
	public byte high_currentv;

	@Override
	public Device readState(byte[] data) throws IOException {
		this.data = data;
		if (data.length == 1) {
			state = data[0];
		} else if (data.length == 9) {
			state = data[0];
			low_energy = data[1];
			high_energy = data[2];
			low_sum_electric = data[3];
			high_sum_electric = data[4];
			low_time = data[5];
			high_time = data[6];
			low_currentv = data[7];
			high_currentv = data[8];
		} else {
			return null;
		}
		return this;
	}

	@Override
	public byte[] writeState() throws IOException {
		return new byte[] { state };
	}

}
