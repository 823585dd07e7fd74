/*
 * Encodes and decodes a request to change the name and place of a device identified by devid.
 * writeBytes wraps the three fields in a ModifyDevice object, turns it into JSON with the shared
 * Gson instance, and passes the command byte and that JSON to Utils.getBytes. readBytes treats
 * byte 0 as the command byte and parses the rest back into the same three fields.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.ModifyDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD12_ModifyDevice extends ClientCommand {

    /**
     * Command byte for this request; both constructors copy it into the inherited CMDByte.
     */
    public static final byte Command = 0x12;

    private String devid;
    private String name;
    private String place;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public CMD12_ModifyDevice() {
        CMDByte = Command;
    }

    public CMD12_ModifyDevice(String devid, String name, String place) {
        CMDByte = Command;
        this.setDevid(devid);
        this.setName(name);
        this.setPlace(place);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        // ModifyDevice receives devid, name and place in this order.
        ModifyDevice temp = new ModifyDevice(getDevid(), getName(), getPlace());

        String str = gson.toJson(temp);
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        // The result is this instance refilled in place, or null if no bytes were given.
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            // The stored command byte is replaced by whatever arrives, with no check against
            // Command.
            CMDByte = value[0];
            // Everything after the first byte is decoded as text with the platform default charset
            // before Gson parses it.
            String str = new String(value, 1, value.length - 1);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
                LogUtil.log(this.getClass().getName()+"Read JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
            }
            Gson gson = ProtocolUtils.getGsonInstance();

            ModifyDevice temp = gson.fromJson(str, ModifyDevice.class);
            setDevid(temp.devid);
            setName(temp.name);
            setPlace(temp.place);
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("devid:").append(this.getDevid());
        result.append(", name:").append(this.getName());
        result.append(", place:").append(this.getPlace());
        return result.toString();
    }
}
