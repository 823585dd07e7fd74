/*
 * Carries an ordered list of NormalDevice entries and converts it to and from a command frame
 * whose payload is a JSON array. writeBytes serializes the list with the shared Gson instance and
 * passes it with the command byte to Utils.getBytes. readBytes reads byte 0 as the command byte
 * and parses the rest back into a list.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.device.NormalDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CMD2A_SortNormalDevice extends ClientCommand {


    public static final byte Command = 0x2A;

    private List<NormalDevice> devices;
    
    public List<NormalDevice> getDevices() {
		return devices;
	}

	public void setDevices(List<NormalDevice> list) {
		this.devices = list;
	}

	public CMD2A_SortNormalDevice() {
        CMDByte = Command;
        // Starts with an empty list, so getDevices is not null before setDevices or readBytes is
        // called; an empty list serializes as [].
        setDevices(new ArrayList<NormalDevice>());
    }
	
    public CMD2A_SortNormalDevice(List<NormalDevice> list) {
        CMDByte = Command;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in writeBytes.
        this.setDevices(list);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        String str = gson.toJson(this.getDevices());
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            CMDByte = value[0];
            String str = new String(value, 1, value.length - 1);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
                LogUtil.log(this.getClass().getName()+"Read JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
            }
            Gson gson = ProtocolUtils.getGsonInstance();
            // The TypeToken keeps the element type, which a plain List.class would lose to
            // erasure, so Gson builds NormalDevice entries and not generic maps.
            List<NormalDevice> tempList = gson.fromJson(str, new TypeToken<List<NormalDevice>>(){}.getType());
            this.setDevices(tempList);
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("devices:").append(this.getDevices());
        return result.toString();
    }
}
