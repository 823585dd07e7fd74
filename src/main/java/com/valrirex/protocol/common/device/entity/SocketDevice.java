/*
 * Holds a socket's sub-type, switch flag and integer consumption. write appends sub-type, flag and
 * consumption after the inherited fields through Utils, and read takes them back in that order
 * from the same stream, so the two must change together. Every state and mask method throws
 * IllegalStateException and defaultState changes nothing, so this type is exchanged only as a full
 * record.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class SocketDevice extends CommonDevice {

    private static final long serialVersionUID = -3468696505229050715L;

    private int subType;

    private boolean on;

    private int consumption;

    public SocketDevice() {
        // Both constructors fix type code 23 and sub-type 1; only setSubType or read can change
        // the sub-type afterwards.
        setType(23);
        setSubType(1);
    }

    public SocketDevice(String id, String pid, String name, String place, boolean online, boolean on, int consumption) {
        super();
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        setType(23);
        setSubType(1);
        setOn(on);
        setConsumption(consumption);
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(super.toString());
        builder.append(", subType:").append(getSubType());
        builder.append(", on:").append(isOn());
        builder.append(", consumption:").append(getConsumption());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public byte[] write() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The inherited fields come first, followed by subType, on and consumption in the order
        // read expects.
        super.write(baos);
        Utils.writeInt(baos, getSubType());
        Utils.writeBoolean(baos, isOn());
        Utils.writeInt(baos, getConsumption());
        return baos.toByteArray();
    }

    @Override
    public Device read(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // super.read leaves the stream just past the inherited fields, where the sub-type starts.
        super.read(bais);
        setSubType(Utils.readInt(bais));
        setOn(Utils.readBoolean(bais));
        setConsumption(Utils.readInt(bais));
        return this;
    }

    @Override
    public byte[] writeState() {
        // Any state or mask call on this type throws an unchecked exception.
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
    }
}
