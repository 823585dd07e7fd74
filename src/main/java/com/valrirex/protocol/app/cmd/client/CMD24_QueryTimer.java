/*
 * Asks for timers by device id. writeBytes wraps devid in a QueryDevice object, turns it into JSON
 * with the shared Gson instance, and passes the command byte and that JSON to Utils.getBytes.
 * readBytes reads byte 0 as the command byte and restores devid from the JSON that follows it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.QueryDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD24_QueryTimer extends ClientCommand {


    public static final byte Command = 0x24;

    private String devid;
    
    public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public CMD24_QueryTimer() {
        CMDByte = Command;
    }
	
    public CMD24_QueryTimer(String devid) {
        CMDByte = Command;
        this.setDevid(devid);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        // The payload is built from the QueryDevice type, so the JSON shape is whatever that class
        // holds for devid.
        QueryDevice temp = new QueryDevice(getDevid());

        String str = gson.toJson(temp);
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        // The result is this instance updated in place, or null for a null array; CMDByte takes
        // whatever byte 0 holds.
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
            QueryDevice temp = gson.fromJson(str, QueryDevice.class);
            this.setDevid(temp.devid);
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("devid:").append(this.getDevid());
        return result.toString();
    }
}
