/*
 * Holds one device record (serial number, online flag, state bytes) and converts it to and from a
 * flat byte layout: 7 sn bytes, one online byte, one state-length byte, then the state bytes.
 * getBytes validates with checkParam and then writes that layout. fromBytes parses the layout into
 * this same instance and returns it. calLength predicts the encoded size without building the
 * array.
 */
package com.valrirex.protocol.device.cmd.object;

import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

import java.io.IOException;

public class DeviceInfo {
    /**
     * 设备序列号
     */
    private byte[] sn;
    /**
     * 设备在线状态
     * 0:离线
     * 1:在线
     */
    private byte online;
    /**
     * 设备状态
     */
    private byte[] state;

    public DeviceInfo() {
    }

    public DeviceInfo(String sn, boolean online, byte[] state) throws CommandException {
        setSnString(sn);
        // A true flag is stored as 1 and false as 0, matching the online byte of the layout.
        setOnline(online?(byte) 1:(byte) 0);
        setState(state);
    }

    public DeviceInfo(byte[] sn, byte online, byte[] state) throws CommandException {
        setSn(sn);
        setOnline(online);
        setState(state);
    }

    /**
     * Counts the sn bytes and one online byte, plus one length byte and the state bytes only when
     * state is set; with a 7-byte sn and a 3-byte state this gives 7+1+1+3 = 12.
     */
    public int calLength() {
        int length = 0;
        if (getSn() != null) {
            length += getSn().length;
        }
        length++;
        if (getState() != null) {
            length++;
            length += getState().length;
        }
        return length;
    }

    public byte[] getBytes() throws IOException,CommandException{
        checkParam();
        // checkParam has already rejected a null state, so the length byte is always counted here.
        int length = getSn().length + 2 + getState().length;
        byte[] data=new byte[length];
        int offset=0;
        System.arraycopy(getSn(), 0, data, offset, getSn().length);
        offset+=getSn().length;
        data[offset]=getOnline();
        offset+=1;
        // The state length is narrowed to one byte, so this field holds the low 8 bits of the
        // length.
        data[offset]=(byte)getState().length;
        offset+=1;
        System.arraycopy(getState(), 0, data, offset, getState().length);
        return data;
    }

    public DeviceInfo fromBytes(byte[] data) throws CommandException{
        // Nine bytes is the smallest frame: 7 sn bytes, the online byte and the length byte, with
        // an empty state.
        if (data.length<9){
            throw new CommandException(-4,ErrorCode.getErrMsg(-4));
        }else{
            int offset=0;
            setSn(Utils.subData(data,offset,7));
            offset+=getSn().length;
            setOnline(data[offset]);
            offset+=1;
            // After the sn and online byte the offset is 8. The declared state length is checked
            // against the bytes left after the length byte, so a 12-byte frame allows at most 3.
            int length = Utils.readByte(data[offset]);
            offset+= 1;
            if (length > data.length - offset) {
                throw new CommandException(-4, ErrorCode.getErrMsg(-4));
            }
            setState(Utils.subData(data,offset,length));
            return this;
        }
    }

    private void checkParam() throws CommandException{
        Parameter<byte[],Integer> p=new Parameter<>("sn",getSn(),7);
        ProtocolUtils.checkParam(p);
        if (getState()==null) {
            throw new CommandException(-3,ErrorCode.getErrMsg(-3));
        }
    }

    public byte[] getSn() {
        return sn;
    }

    public String getSnString() {
        return Utils.byte2Hex(sn);
    }

    public void setSn(byte[] sn) {
        this.sn = sn;
    }

    public void setSnString(String sn) {
        this.sn = Utils.hex2Bytes(sn);
    }

    public byte getOnline() {
        return online;
    }

    public void setOnline(byte online) {
        this.online = online;
    }

    public byte[] getState() {
        return state;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("sn:").append(getSnString()).append(" ");
        builder.append("online:").append(getOnline()).append(" ");
        builder.append("state:").append(Utils.byte2Hex(getState())).append("(hex)");
        return builder.toString();
    }
}
