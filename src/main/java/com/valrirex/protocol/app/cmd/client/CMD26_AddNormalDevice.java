/*
 * Carries a NormalDevice to add and converts it to and from a command frame. No wrapper object is
 * used here: writeBytes serializes the NormalDevice itself with the shared Gson instance and
 * passes it with the command byte to Utils.getBytes. readBytes parses the JSON after byte 0
 * straight back into a new NormalDevice.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.device.NormalDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD26_AddNormalDevice extends ClientCommand {


    public static final byte Command = 0x26;

    private NormalDevice info;
    
    public NormalDevice getInfo() {
		return info;
	}

	public void setInfo(NormalDevice info) {
		this.info = info;
	}

	public CMD26_AddNormalDevice() {
        CMDByte = Command;
    }
	
    public CMD26_AddNormalDevice(NormalDevice info) {
        CMDByte = Command;
        this.setInfo(info);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        // Serializes the held object directly, so the JSON shape follows the NormalDevice class.
        String str = gson.toJson(this.getInfo());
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
            // Replaces info with a newly parsed object. A one-byte frame gives an empty string,
            // which Gson turns into null, so info becomes null.
            this.setInfo(gson.fromJson(str, NormalDevice.class));
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("info:").append(this.getInfo());
        return result.toString();
    }
}
