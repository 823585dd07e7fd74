/*
 * Air purifier whose state travels as a fixed 18-byte frame: writeState packs the fields and
 * readState unpacks them at the same offsets. Bytes 0-4 hold on, timer, ion, speed and
 * clearOperation. Bytes 5-14 hold five big-endian 16-bit values (filter, vitalight and working
 * times, PM2.5 and TVOC). Byte 15 is temperature plus 20, byte 16 is humidity and byte 17 is
 * typeNumber. writeMask and readMask map control indexes 0-4 to a 5-byte mask, and generateState
 * merges those first five bytes with a caller's frame.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AirPurifierDevice extends CommonDevice {
	private static final long serialVersionUID = -2795662889367724871L;
	private boolean on;                               // 开关
	private int timer;                                // 计时时长(到关闭)
	private int speed;                                // 风力
	private boolean ion;                              // 负离子开关
	private int clearOperation;                       // 清零功能
	private int filter_time;                          // 滤网计时
	private int vitalight_time;                       // 活氧计时
	private int working_time;                         // 工作计时
	private int PM25;                                 // PM2.5
	private int temperature;                          // 温度
	private int humidity;                             // 环境湿度
	private int TVOC;                                 // TVOC
	private int typeNumber;                           // 设备版本

	public int getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(int typeNumber) {
		this.typeNumber = typeNumber;
	}

	public boolean isIon() {
		return ion;
	}

	public void setIon(boolean ion) {
		this.ion = ion;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public int getVitalight_time() {
		return vitalight_time;
	}

	public void setVitalight_time(int vitalight_time) {
		this.vitalight_time = vitalight_time;
	}

	public int getFilter_time() {
		return filter_time;
	}

	public void setFilter_time(int filter_time) {
		this.filter_time = filter_time;
	}

	public int getWorking_time() {
		return working_time;
	}

	public void setWorking_time(int working_time) {
		this.working_time = working_time;
	}

	public int getClearOperation() {
		return clearOperation;
	}

	public void setClearOperation(int clearOperation) {
		this.clearOperation = clearOperation;
	}

	public int getTVOC() {
		return TVOC;
	}

	public void setTVOC(int tVOC) {
		this.TVOC = tVOC;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getPM25() {
		return PM25;
	}

	public void setPM25(int pM25) {
		this.PM25 = pM25;
	}

	public AirPurifierDevice() {
		// Type 24 matches the case DeviceFactory uses to build this class.
		this.setType(24);
	}

	public AirPurifierDevice(String id, String pid, String name, String place, String city, boolean online, boolean on, int timer, int speed, boolean ion) {
		setType(24);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(online);
		setOn(on);
		setTimer(timer);
		setSpeed(speed);
		setIon(ion);
	}

	//构造函数
	public AirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, int timer, int speed, boolean ion, int inner_PM25, int inner_temp,
			int inner_humidity, int TVOC, int typeNumber) {
		setType(24);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(online);
		setOn(on);
		setTimer(timer);
		setSpeed(speed);
		setIon(ion);
		setPM25(inner_PM25);
		setTemperature(inner_temp);
		setHumidity(inner_humidity);
		setTVOC(TVOC);
		setTypeNumber(typeNumber);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", on:").append(isOn());
		builder.append(", timer:").append(getTimer());
		builder.append(", ion:").append(isIon());
		builder.append(", speed:").append(getSpeed());
		builder.append(", clearOperation:").append(getClearOperation());
		builder.append(", working_time:").append(getWorking_time());
		builder.append(", filter_time:").append(getFilter_time());
		builder.append(", vitalight_time:").append(getVitalight_time());
		builder.append(", PM25:").append(getPM25());
		builder.append(", temperature:").append(getTemperature());
		builder.append(", humidity:").append(getHumidity());
		builder.append(", TVOC:").append(getTVOC());
		builder.append(", typeNumber:").append(getTypeNumber());
		builder.append(")");
		return builder.toString();
	}

	@Override
	public byte[] writeState() {
		byte[] data = new byte[18];
		int index = 0;

		if (isOn()) {
			// On is written as 0x80, and readState treats any nonzero byte as on.
			data[index++] = (byte) 0x80;
		} else {
			data[index++] = 0;
		}
		// Single bytes keep only the low 8 bits, and readState sign-extends timer, speed and
		// clearOperation. So only 0 to 127 round-trip: 200 comes back as -56.
		data[index++] = (byte) getTimer();
		data[index++] = (byte) (isIon() ? 1 : 0);
		data[index++] = (byte) getSpeed();
		data[index++] = (byte) getClearOperation();
		int temp = getFilter_time();
		// High byte first, so 300 (0x012C) becomes 0x01, 0x2C; values above 65535 lose their upper
		// bits.
		data[index++] = (byte) (temp >>> 8);
		data[index++] = (byte) temp;
		temp = getVitalight_time();
		data[index++] = (byte) (temp >>> 8);
		data[index++] = (byte) temp;
		temp = getWorking_time();
		data[index++] = (byte) (temp >>> 8);
		data[index++] = (byte) temp;
		temp = getPM25();
		data[index++] = (byte) (temp >>> 8);
		data[index++] = (byte) temp;
		temp = getTVOC();
		data[index++] = (byte) (temp >>> 8);
		data[index++] = (byte) temp;
		// The offset lets -20 to 235 fit in an unsigned byte, so 25 degrees is stored as 45.
		temp = getTemperature() + 20;
		data[index++] = (byte) temp;
		temp = getHumidity();
		data[index++] = (byte) temp;
		temp = getTypeNumber();
		data[index++] = (byte) temp;
		return data;
	}

	@Override
	public AirPurifierDevice readState(byte[] data) {
		// data needs at least 18 bytes. A shorter array throws ArrayIndexOutOfBoundsException,
		// which DeviceFactory catches before falling back to defaultState.
		int index = 0;
		//开关
		if (data[index] == 0) {
			setOn(false);
		} else {
			setOn(true);
		}
		index++;

		// 计时时长
		setTimer(data[index]);

		//负离子
		index++;
		if (data[index] == 0) {
			setIon(false);
		} else {
			setIon(true);
		}

		// 风力
		index++;
		setSpeed(data[index]);

		//清零功能
		index++;
		setClearOperation(data[index]);

		int temp = 0;
		//滤网计时
		temp = ((0x00FF & data[++index]) << 8);
		temp = temp | (0x00FF & data[++index]);
		setFilter_time(temp);

		//活氧计时
		temp = ((0x00FF & data[++index]) << 8);
		temp = temp | (0x00FF & data[++index]);
		setVitalight_time(temp);

		//工作计时
		temp = ((0x00FF & data[++index]) << 8);
		temp = temp | (0x00FF & data[++index]);
		setWorking_time(temp);

		//PM25
		temp = ((0x00FF & data[++index]) << 8);
		temp = temp | (0x00FF & data[++index]);
		setPM25(temp);

		//TVOC
		temp = ((0x00FF & data[++index]) << 8);
		temp = temp | (0x00FF & data[++index]);
		setTVOC(temp);

		//温度
		temp = 0x00FF & data[++index];
		// The byte is masked first, so a stored 45 gives 25 and a stored 0 gives -20.
		temp = temp - 20;
		setTemperature(temp);

		//湿度
		setHumidity(data[++index]);

		//型号定义
		setTypeNumber(data[++index]);
		// Humidity and typeNumber are taken as signed bytes without masking, so bytes of 0x80 and
		// above come back negative.
		return this;
	}

	@Override
	public byte[] writeMask(final List<Integer> indexes) {
		// Five bytes, one per control byte 0-4 of the state; a null or empty list selects all
		// five.
		byte[] mask = new byte[5];
		if ((indexes == null) || (indexes.size() == 0)) {
			for (int index = 0; index < mask.length; ++index) {
				mask[index] = (byte) 0xFF;
			}
			return mask;
		}

		for (Integer value : indexes) {
			int index = value.intValue();
			// Indexes beyond the mask are skipped, and repeated indexes just set the same byte
			// again.
			if (index > 4) {
				continue;
			}
			mask[index] = (byte) 0xFF;
		}
		return mask;
	}

	@Override
	public List<Integer> readMask(final byte[] mask) throws IOException {
		// Only exactly 5 bytes are accepted. Each byte equal to 0xFF adds its position, so
		// {FF,00,FF,00,00} gives [0, 2]; any other value counts as unselected.
		if ((mask == null) || (mask.length != 5)) {
			throw new IOException("Parameter illeagal");
		}

		List<Integer> indexes = new ArrayList<Integer>();
		byte FF = (byte) 0xFF;
		for (int i = 0; i < mask.length; ++i) {
			if (mask[i] == FF) {// device index is i
				indexes.add(Integer.valueOf(i));
			}
		}

		return indexes;
	}

	@Override
	public byte[] generateState(final byte[] mask, final byte[] currentState) throws IOException {
		byte[] state = writeState();
		// Without a mask or a current frame, the plain writeState frame is returned.
		if ((mask == null) || (currentState == null)) {
			return state;
		}

		// currentState must match the 18-byte frame length, yet only bytes 0-4 are merged; bytes
		// 5-17 stay as writeState produced them.
		if ((mask.length != 5) || (state.length != currentState.length)) {
			throw new IOException("Parameter illeagal");
		}

		for (int index = 0; index < mask.length; ++index) {
			// A mask byte of 0xFF keeps this device's byte, and 0x00 takes currentState's. With
			// all mask bytes 0x00, the first five bytes are copied from currentState.
			state[index] = (byte) ((state[index] & mask[index]) | (~mask[index] & currentState[index]));
		}

		return state;
	}

	@Override
	public void defaultState(String attch) {
		// Only temperature changes; every other field keeps its current value.
		temperature = 20;  
	}
}
