/*
 * Holds a timer task together with the device control info it applies to, and converts the pair to
 * and from a command frame. writeBytes first passes the control info through
 * ProtocolUtils.prepareTransfer. It then wraps the task and the control info in a TimerInfo, turns
 * that into JSON with the shared Gson instance, and passes the command byte and the JSON to
 * Utils.getBytes. readBytes reads byte 0 as the command byte and takes both objects back out of
 * the parsed TimerInfo.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

public class CMD18_AddTimerTask extends ClientCommand {


    public static final byte Command = 0x18;

    private ControlDeviceInfo ctrlinfo;
    private TimerTask schedinfo;

    public ControlDeviceInfo getCtrlinfo() {
        return ctrlinfo;
    }

    public void setCtrlinfo(ControlDeviceInfo object) {
        this.ctrlinfo = object;
    }
    
    public TimerTask getSchedinfo() {
        return schedinfo;
    }

    /**
     * Reads through ctrlinfo, so it throws NullPointerException while ctrlinfo is unset, as after
     * the no-argument constructor.
     */
    public CommonDevice getDevice() {
        return ctrlinfo.getDevice();
    }

    public void setSchedinfo(TimerTask object) {
        this.schedinfo = object;
    }

    public CMD18_AddTimerTask() {
        CMDByte = Command;
    }

    public CMD18_AddTimerTask(TimerTask stask, ControlDeviceInfo ctrlInfo) {
        CMDByte = Command;
        this.setSchedinfo(stask);
        this.setCtrlinfo(ctrlInfo);
    }
    
    /**
     * Wraps the device in a new ControlDeviceInfo and passes null as its second argument.
     */
    public CMD18_AddTimerTask(TimerTask stask, CommonDevice conn) {
        CMDByte = Command;
        this.setSchedinfo(stask);
        ControlDeviceInfo temp = new ControlDeviceInfo(conn, null);
        this.setCtrlinfo(temp);
    }

    @Override
    public byte[] writeBytes() throws IOException {

        Gson gson = ProtocolUtils.getGsonInstance();

        // Runs on the control info before it is wrapped and serialized; if it throws IOException,
        // writeBytes ends without building a frame.
        ProtocolUtils.prepareTransfer(getCtrlinfo());
        
        TimerInfo temp = new TimerInfo(this.getSchedinfo(),this.getCtrlinfo());
        
        String str = gson.toJson(temp);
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
            // The parsed TimerInfo supplies both the control info and the task, and both current
            // fields are replaced.
            TimerInfo temp = gson.fromJson(str, TimerInfo.class);
            setCtrlinfo(temp.getCtrlinfo());
            setSchedinfo(temp.getSchedinfo());
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("ctrlinfo:").append(this.getCtrlinfo());
        result.append(", schedinfo:").append(this.getSchedinfo());
        return result.toString();
    }
}
