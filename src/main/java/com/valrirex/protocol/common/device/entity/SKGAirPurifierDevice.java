/*
 * Holds an air purifier's six switches (power, UV, ion, auto, RS and sleep modes), its fan speed
 * and timer, and four readings: PM2.5, temperature, humidity and filter life. writeState packs
 * them into a fixed 14-byte array and readState unpacks the same layout, so the two must change
 * together. writeMask and readMask describe which of the first six bytes, the switches, a command
 * targets, using one 0xff byte per switch. generateState uses that mask to overlay this device's
 * switches onto another state array, and defaultState changes nothing.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SKGAirPurifierDevice extends CommonDevice {

    private static final long serialVersionUID = -2795662889367724871L;

    private boolean on;//开关

    //开启除菌功能
    private boolean uv;

    //开启离子功能
    private boolean ion;

    //开启自动模式
    private boolean autoMode;
    //开启RS模式
    private boolean RSMode;
    //开启睡眠模式
    private boolean sleepMode;

    //风速
    private int speed;

    //定时
    private int timer;

    //PM2.5
    private int PM25;

    //温度
    private int temperature;

    //湿度
    private int humidity;

    //滤芯寿命
    private int filterTime;

    public boolean isAutoMode() {
        return autoMode;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public boolean isSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    public boolean isRSMode() {
        return RSMode;
    }

    public void setRSMode(boolean rSMode) {
        RSMode = rSMode;
    }

    public boolean isUv() {
        return uv;
    }

    public void setUv(boolean uv) {
        this.uv = uv;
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

    public int getFilterTime() {
        return filterTime;
    }

    public void setFilterTime(int filterTime) {
        this.filterTime = filterTime;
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
        PM25 = pM25;
    }

    /**
     * Type code 32 marks this class.
     */
    public SKGAirPurifierDevice() {
        setType(32);
    }

    /**
     * This constructor leaves PM2.5, temperature, humidity and filter life at 0; the longer one
     * below sets them too.
     */
    public SKGAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, boolean uv, boolean ion,
                                boolean autoMode, boolean RSMode, boolean sleepMode, int speed, int timer) {
        super();
        setType(32);
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        setOn(on);
        setUv(uv);
        setIon(ion);
        setAutoMode(autoMode);
        setRSMode(RSMode);
        setSleepMode(sleepMode);
        setSpeed(speed);
        setTimer(timer);
    }

    public SKGAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, boolean uv, boolean ion,
                                boolean autoMode, boolean RSMode, boolean sleepMode, int speed, int timer, int pm25, int temperature,
                                int humidity, int filterTime) {
        super();
        setType(32);
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        setOn(on);
        setUv(uv);
        setIon(ion);
        setAutoMode(autoMode);
        setRSMode(RSMode);
        setSleepMode(sleepMode);
        setSpeed(speed);
        setTimer(timer);

        setPM25(pm25);
        setTemperature(temperature);
        setHumidity(humidity);
        setFilterTime(filterTime);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(super.toString());
        builder.append(", on:").append(isOn());
        builder.append(", uv:").append(isUv());
        builder.append(", ion:").append(isIon());
        builder.append(", autoMode:").append(isAutoMode());
        builder.append(", RSMode:").append(isRSMode());
        builder.append(", sleepMode:").append(isSleepMode());
        builder.append(", PM25:").append(getPM25());
        builder.append(", temperature:").append(getTemperature());
        builder.append(", humidity:").append(getHumidity());
        builder.append(", speed:").append(getSpeed());
        builder.append(", timer:").append(getTimer());
        builder.append(", filterTime:").append(getFilterTime());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public byte[] writeState() {
        int offset = 0;
        int one = 1;
        // The layout is: bytes 0 to 5 hold the six switches as 1 or 0, bytes 6 and 7 hold PM2.5
        // high byte first, byte 8 holds temperature plus 20, byte 9 humidity, byte 10 speed, byte
        // 11 timer, and bytes 12 and 13 filter life high byte first.
        byte[] data = new byte[14];
        data[offset] = (byte) (isOn() ? 1 : 0);
        offset++;
        data[offset] = (byte) (isUv() ? 1 : 0);
        offset++;
        data[offset] = (byte) (isIon() ? 1 : 0);
        offset++;
        data[offset] = (byte) (isAutoMode() ? 1 : 0);
        offset++;
        data[offset] = (byte) (isRSMode() ? 1 : 0);
        offset++;
        data[offset] = (byte) (isSleepMode() ? one : 0);
        offset++;
        int value = getPM25();
        // Only the low 16 bits are kept; for example, 300 becomes 0x01 followed by 0x2C.
        data[offset] = (byte) (value >>> 0x08);
        offset++;
        data[offset] = (byte) value;
        offset++;
        // Temperature is shifted up by 20 before narrowing to a byte, so -5 is stored as 15, and
        // readState subtracts the 20 again.
        data[offset] = (byte) (getTemperature() + 20);
        offset++;
        // Humidity, speed and timer each keep only their low eight bits.
        data[offset] = (byte) getHumidity();
        offset++;
        data[offset] = (byte) getSpeed();
        offset++;
        data[offset] = (byte) getTimer();
        offset++;
        value = getFilterTime();
        data[offset] = (byte) (value >>> 0x08);
        offset++;
        data[offset] = (byte) value;
        offset++;
        return data;
    }

    @Override
    public SKGAirPurifierDevice readState(byte[] data) {
        // Expects at least 14 bytes. A shorter array ends in ArrayIndexOutOfBoundsException
        // part-way through, after the earlier fields have already been set.
        int offset = 0;
        // Any non-zero byte counts as on, not just 1.
        if (data[offset] == 0) {
            setOn(false);
        } else {
            setOn(true);
        }
        offset++;
        if (data[offset] == 0) {
            setUv(false);
        } else {
            setUv(true);
        }
        offset++;
        if (data[offset] == 0) {
            setIon(false);
        } else {
            setIon(true);
        }
        offset++;
        if (data[offset] == 0) {
            setAutoMode(false);
        } else {
            setAutoMode(true);
        }
        offset++;
        if (data[offset] == 0) {
            setRSMode(false);
        } else {
            setRSMode(true);
        }
        offset++;
        if (data[offset] == 0) {
            setSleepMode(false);
        } else {
            setSleepMode(true);
        }
        offset++;
        int value = 0;
        // Masking with 0xff reads both bytes unsigned, so 0x01 and 0x2C give back 256 + 44 = 300,
        // and any value up to 65535 survives.
        value |= (data[offset] & 0xff) << 0x08;
        offset++;
        value |= data[offset] & 0xff;
        offset++;
        setPM25(value);
        // This byte is read signed. A stored 15 gives back -5, but a stored 150 reads as -106 and
        // becomes -126, so only temperatures from -148 to 107 come back unchanged.
        value = data[offset];
        offset++;
        value -= 20;
        setTemperature(value);
        // Humidity, speed and timer are also read signed, so only values from 0 to 127 survive;
        // for example, 200 would come back as -56.
        setHumidity(data[offset]);
        offset++;
        setSpeed(data[offset]);
        offset++;
        setTimer(data[offset]);
        offset++;
        value = 0;
        value |= (data[offset] & 0xff) << 0x08;
        offset++;
        value |= data[offset] & 0xff;
        offset++;
        setFilterTime(value);
        return this;
    }

    @Override
    public byte[] writeMask(List<Integer> indexes) {
        // Byte i selects switch i (0 on, 1 uv, 2 ion, 3 auto, 4 RS, 5 sleep). Null or an empty
        // list selects all six, and indexes above 5 are skipped, so fields after the switches can
        // never be selected.
        byte[] mask = new byte[6];
        if (indexes == null || indexes.size() == 0) {
            for (int i = 0; i < mask.length; i++) {
                mask[i] = (byte) 0xff;
            }
        } else {
            for (Integer integer : indexes) {
                if (integer <= 5) {
                    mask[integer] = (byte) 0xff;
                }
            }
        }
        return mask;
    }

    @Override
    public List<Integer> readMask(byte[] mask) throws IOException {
        if (mask == null || mask.length != 6) {
            throw new IOException("Parameter illeagal");
        }
        List<Integer> indexes = new ArrayList<Integer>();
        // Only bytes exactly equal to 0xff count; any other value, including other non-zero ones,
        // leaves that switch out.
        byte m = (byte) 0xff;
        for (int i = 0; i < mask.length; i++) {
            byte b = mask[i];
            if (b == m) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    @Override
    public byte[] generateState(byte[] mask, byte[] currentState) throws IOException {
        byte[] state = writeState();
        // Without a mask or a base state, this device's full state is returned.
        if (mask == null || currentState == null) {
            return state;
        }
        // The mask must be exactly 6 bytes long, and currentState must match writeState's 14
        // bytes.
        if (mask.length != 6 || state.length != currentState.length) {
            throw new IOException("Parameter illeagal");
        }
        // Only the first six bytes are merged, bit by bit as the mask selects; bytes 6 to 13
        // always come from this device. Example: mask [0xff, 0, 0, 0, 0, 0] takes the power switch
        // from this device and the other five switches from currentState.
        for (int i = 0; i < mask.length; i++) {
            state[i] = (byte) (((state[i] & mask[i]) | (~mask[i] & currentState[i])));
        }
        return state;
    }

    /**
     * Leaves every field as it is.
     */
    @Override
    public void defaultState(String attch) {
    }
}
