/*
 * Holds a metering socket's switch flag plus five readings: real-time power, voltage, current,
 * power factor and consumption. write serializes the inherited fields and then the flag and the
 * five doubles in a fixed order through Utils, and read consumes the same sequence from a stream,
 * so the two must stay in step. The state and mask methods all throw IllegalStateException, so
 * this type travels only as a full record, and defaultState just switches it off.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PowerSocket extends CommonDevice {

    private static final long serialVersionUID = 5100453786653687149L;

    private boolean on;//开关

    private double realTimePower;//实时功率

    private double voltage;//电压

    private double electricCurrent;//电流

    private double powerFactor;//功率因数

    private double powerConsumption;//耗电量

    public PowerSocket() {
        // Type code 1 marks this class.
        setType(1);
    }

    /**
     * Besides the shared identity fields, this constructor also fills the inherited icon version
     * and URL, which the other device constructors here leave unset.
     */
    public PowerSocket(String id, String pid, String name, String place, boolean online, boolean on, double realTimePower, double voltage,
                       double electricCurrent, double powerFactor, double powerConsumption, int iconVer, String iconUrl) {
        super();
        setType(1);
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        setOn(on);
        setRealTimePower(realTimePower);
        setVoltage(voltage);
        setElectricCurrent(electricCurrent);
        setPowerFactor(powerFactor);
        setPowerConsumption(powerConsumption);
        setIconVer(iconVer);
        setIconUrl(iconUrl);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public double getRealTimePower() {
        return realTimePower;
    }

    public void setRealTimePower(double realTimePower) {
        this.realTimePower = realTimePower;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getElectricCurrent() {
        return electricCurrent;
    }

    public void setElectricCurrent(double electricCurrent) {
        this.electricCurrent = electricCurrent;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(double powerFactor) {
        this.powerFactor = powerFactor;
    }

    public double getPowerConsumption() {
        return powerConsumption;
    }

    public void setPowerConsumption(double powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(super.toString());
        builder.append(", switchStatus:").append(isOn());
        builder.append(", realTimePower:").append(getRealTimePower());
        builder.append(", voltage:").append(getVoltage());
        builder.append(", electricCurrent:").append(getElectricCurrent());
        builder.append(", powerFactor:").append(getPowerFactor());
        builder.append(", powerConsumption:").append(getPowerConsumption());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public byte[] write() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The inherited fields go first into the same stream. The switch flag and readings follow
        // in the order read expects: on, realTimePower, voltage, electricCurrent, powerFactor,
        // powerConsumption.
        super.write(baos);
        Utils.writeBoolean(baos, isOn());
        Utils.writeDouble(baos, getRealTimePower());
        Utils.writeDouble(baos, getVoltage());
        Utils.writeDouble(baos, getElectricCurrent());
        Utils.writeDouble(baos, getPowerFactor());
        Utils.writeDouble(baos, getPowerConsumption());
        return baos.toByteArray();
    }

    @Override
    public PowerSocket read(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // super.read advances the shared stream past the inherited fields and leaves it at the
        // switch flag. Reordering any of the reads below would shift every later value.
        super.read(bais);
        setOn(Utils.readBoolean(bais));
        setRealTimePower(Utils.readDouble(bais));
        setVoltage(Utils.readDouble(bais));
        setElectricCurrent(Utils.readDouble(bais));
        setPowerFactor(Utils.readDouble(bais));
        setPowerConsumption(Utils.readDouble(bais));
        return this;
    }

    @Override
    public byte[] writeState() {
        // Every state or mask operation on this type throws an unchecked exception, so such a
        // device can only be exchanged through write and read.
        throw new IllegalStateException("Not implement");
    }

    @Override
    public Device readState(byte[] data) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public byte[] writeMask(List<Integer> indexes) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public List<Integer> readMask(byte[] mask) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public byte[] generateState(byte[] mask, byte[] currentState) {
        throw new IllegalStateException("Not implement");
    }

    @Override
    public void defaultState(String attch) {
        // Only the switch is cleared; the metering readings keep whatever values they last had.
        setOn(false);
    }
}
