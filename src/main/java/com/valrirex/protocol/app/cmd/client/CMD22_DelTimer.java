/*
 * Carries the schedid of a timer to delete and converts it to and from a command frame. writeBytes
 * wraps schedid in a DelTimer object, turns it into JSON with the shared Gson instance, and passes
 * the command byte and that JSON to Utils.getBytes. readBytes reads byte 0 as the command byte and
 * takes schedid back from the parsed JSON.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.DelTimer;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD22_DelTimer extends ClientCommand {


    public static final byte Command = 0x22;

    private String schedid;
    
    public String getSchedid() {
		return schedid;
	}

	public void setSchedid(String schedid) {
		this.schedid = schedid;
	}

	public CMD22_DelTimer() {
        CMDByte = Command;
    }
	
    public CMD22_DelTimer(String schedid) {
        CMDByte = Command;
        this.setSchedid(schedid);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        DelTimer temp = new DelTimer(getSchedid());

        String str = gson.toJson(temp);
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        // Returns this instance with schedid replaced, or null when value is null; an empty array
        // throws at value[0].
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            CMDByte = value[0];
            // The text after the command byte is decoded with the platform default charset before
            // Gson parses it.
            String str = new String(value, 1, value.length - 1);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
                LogUtil.log(this.getClass().getName()+"Read JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
            }
            Gson gson = ProtocolUtils.getGsonInstance();
            DelTimer temp = gson.fromJson(str, DelTimer.class);
            this.setSchedid(temp.schedid);
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("schedid:").append(this.getSchedid());
        return result.toString();
    }
}
