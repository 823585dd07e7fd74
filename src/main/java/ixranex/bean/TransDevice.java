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
	public Device readState(byte[] arg0) throws IOException {
		data = arg0;
		if (arg0.length == 1) {
			state = arg0[0];
		} else if (arg0.length == 9) {
			state = arg0[0];
			low_energy = arg0[1];
			high_energy = arg0[2];
			low_sum_electric = arg0[3];
			high_sum_electric = arg0[4];
			low_time = arg0[5];
			high_time = arg0[6];
			low_currentv = arg0[7];
			high_currentv = arg0[8];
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
