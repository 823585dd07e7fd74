/*
 * Models a switchable plug whose state is a list of Power entries, one per way, each pairing a way
 * number with an on flag. The list feeds several paths: write and read place it after the
 * inherited fields through ProtocolUtils, writeState and readState carry only the list, writeMask
 * and readMask turn way indexes into a bit mask, and generateState uses such a mask to merge this
 * device's state into another state array. isPower and setPower treat the first list entry as the
 * plug's single switch, and defaultState either builds N switched-off ways or falls back to
 * setPower(false).
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.app.object.Power;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.device.CommonDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlugDevice extends CommonDevice {

    private static final long serialVersionUID = -6391103832361848685L;

    /**
     * Starts empty, so isPower reports false until a way is added; the setters below replace the
     * reference, so it can also become null.
     */
    private List<Power> powerList = new ArrayList<Power>();

    public PlugDevice() {
        // Type code 0 marks this class; the other device classes here use 1, 23 and 32.
        setType(0);
    }

    /**
     * Copy constructor: the power list is rebuilt with new Power objects, so changing a way on the
     * copy leaves the source untouched. A field that is not set stays unset.
     */
    public PlugDevice(PlugDevice device) {
        setId(device.getId());
        setPid(device.getPid());
        setName(device.getName());
        setPlace(device.getPlace());
        setVersion(device.getVersion());
        setType(device.getType());
        setOnline(device.isOnline());
        powerList = new ArrayList<Power>();
        for (int i = 0; i < device.powerList.size(); i++) {
            Power temp = device.powerList.get(i);
            powerList.add(new Power(temp.getWay(), temp.isOn()));
        }
    }

    public PlugDevice(String id, String pid, String name, String place, boolean online, List<Power> powerList) {
        super();
        setType(0);
        setId(id);
        setPid(pid);
        setName(name);
        setPlace(place);
        setOnline(online);
        // setPowerList keeps the caller's list itself, so later edits to that list show up in this
        // device.
        setPowerList(powerList);
    }

    public List<Power> getPowerList() {
        return powerList;
    }

    public void setPowerList(List<Power> powerList) {
        this.powerList = powerList;
    }

    public boolean isPower() {
        List<Power> powerList = getPowerList();
        // Reads list position 0, not the entry whose way number is 0, so an unsorted list reports
        // whichever way comes first.
        if (powerList == null || powerList.size() == 0)
            return false;
        else
            return powerList.get(0).isOn();
    }

    public void setPower(boolean power) {
        List<Power> powerList = getPowerList();
        // With no entries, a one-entry list for way 0 is created; otherwise only the first entry
        // changes and the other ways keep their state.
        if (powerList == null || powerList.size() == 0) {
            powerList = new ArrayList<Power>();
            Power p = new Power(0, power);
            powerList.add(p);
            setPowerList(powerList);
        } else {
            powerList.get(0).setOn(power);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(super.toString());
        builder.append(", powerList:").append(getPowerList());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public byte[] write() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // super.write fills the inherited fields first, so the power-list bytes always follow
        // them, and read must consume them in the same order.
        super.write(baos);
        byte[] data = ProtocolUtils.writePowerList(powerList);
        baos.write(data);
        return baos.toByteArray();
    }

    @Override
    public PlugDevice read(byte[] liteData) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(liteData);
        super.read(bais);
        // Exactly two bytes after the inherited fields go to readPowerList; any further bytes in
        // liteData are ignored.
        byte[] data = new byte[2];
        bais.read(data);
        setPowerList(ProtocolUtils.readPowerList(data));
        return this;
    }

    @Override
    public byte[] writeState() throws IOException {
        List<Power> powers = getPowerList();
        if (powers != null) {
            return ProtocolUtils.writePowerList(powers);
        }
        // Only a null list is rejected; an empty list is still passed on for encoding.
        throw new IOException("Parameter illeagal");
    }

    @Override
    public PlugDevice readState(byte[] data) throws IOException {
        // Fewer than two bytes is refused before any decoding happens.
        if (data == null || data.length < 2) {
            throw new IOException("Data is illeagal");
        }
        setPowerList(ProtocolUtils.readPowerList(data));
        return this;
    }

    @Override
    public byte[] writeMask(List<Integer> indexes) throws IOException {
        // Byte 0 is always 0xff and byte 1 holds one bit per way, with way 0 in the top bit.
        // Example: indexes [0, 2] give 0x80 | 0x20 = 0xA0. Null or an empty list selects all eight
        // ways with 0xff, and indexes above 7 are skipped.
        byte[] mask = new byte[2];
        mask[0] = (byte) 0xff;
        if (indexes != null && indexes.size() != 0) {
            for (Integer integer : indexes) {
                if (integer <= 7) {
                    mask[1] |= 1 << (7 - integer);
                }
            }

        } else {
            mask[1] = (byte) 0xff;
        }
        return mask;
    }

    @Override
    public List<Integer> readMask(byte[] mask) throws IOException {
        if (mask == null || mask.length != 2) {
            throw new IOException("Parameter illeagal");
        }
        List<Integer> indexes = new ArrayList<Integer>();
        // Only byte 1 is decoded, scanning from the top bit, so 0xA0 yields [0, 2] and 0x00 yields
        // an empty list.
        byte b = mask[1];
        for (int i = 7; i >= 0; i--) {
            byte t = (byte) (b >> i & 1);
            if (t == 1) {
                indexes.add(7 - i);
            }
        }
        return indexes;
    }

    @Override
    public byte[] generateState(byte[] mask, byte[] currentState) throws IOException {
        byte[] state = writeState();
        // Without a mask or a base state, the full current state is returned unmerged.
        if (mask == null || currentState == null) {
            return state;
        }
        if (mask.length != currentState.length || state.length != currentState.length) {
            throw new IOException("Parameter illeagal");
        }
        for (int i = 0; i < state.length; i++) {
            // Bits set in the mask come from this device and the rest come from currentState.
            // Example: state 0x80, mask 0x80 and current 0x60 give 0x80 | (0x7F & 0x60) = 0xE0.
            state[i] = (byte) (((state[i] & mask[i]) | (~mask[i] & currentState[i])));
        }
        return state;
    }

    /**
     * attch may give the number of ways (1..8), all switched off;
     * otherwise the first way is switched off.
     */
    @Override
    public void defaultState(String attch){
        if(attch != null){
            try {
                // A non-number lands in the empty catch. Like a count outside 1..8, it then falls
                // through to setPower(false), which clears only the first way.
                int num = Integer.parseInt(attch);
                if(num > 0 && num <= 8){
                    List<Power> powers = new ArrayList<Power>();
                    for(int i=0;i<num;i++){
                        powers.add(new Power(i,false));
                    }
                    setPowerList(powers);
                    return;
                }
            } catch (Exception e) {

            }
        }
        setPower(false);
    }
}
