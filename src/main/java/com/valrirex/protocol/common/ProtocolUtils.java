/*
 * Static helpers for the device-control command protocol. They build Gson instances on first use,
 * registering the adapters for device and command-object types, and check byte parameters against
 * an expected length. They also map twelve Command subclasses to and from their serializable
 * CommandObject counterparts, pack per-way power flags into two bytes and convert between
 * CommonDevice and RawDevice, whose state travels as a hex string. Each prepareTransfer fills the
 * raw fields of a ControlDeviceInfo, TriggerInfo or GroupInfo from the parsed device, and each
 * endTransfer rebuilds the parsed device from the raw fields.
 */
package com.valrirex.protocol.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valrirex.protocol.app.cmd.Command;
import com.valrirex.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD34_QuerySceneList;
import com.valrirex.protocol.app.cmd.client.CMD3C_QuerySceneModeDevices;
import com.valrirex.protocol.app.cmd.client.CMD83_QueryGroupDevices;
import com.valrirex.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD35_ServerQuerySceneListResult;
import com.valrirex.protocol.app.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.valrirex.protocol.app.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.valrirex.protocol.app.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.Power;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TriggerInfo;
import com.valrirex.protocol.app.object.other.CMD04_Object;
import com.valrirex.protocol.app.object.other.CMD05_Object;
import com.valrirex.protocol.app.object.other.CMD24_Object;
import com.valrirex.protocol.app.object.other.CMD25_Object;
import com.valrirex.protocol.app.object.other.CMD34_Object;
import com.valrirex.protocol.app.object.other.CMD35_Object;
import com.valrirex.protocol.app.object.other.CMD3C_Object;
import com.valrirex.protocol.app.object.other.CMD3D_Object;
import com.valrirex.protocol.app.object.other.CMD83_Object;
import com.valrirex.protocol.app.object.other.CMD84_Object;
import com.valrirex.protocol.app.object.other.CMD8B_Object;
import com.valrirex.protocol.app.object.other.CMD8C_Object;
import com.valrirex.protocol.app.object.other.CommandObject;
import com.valrirex.protocol.app.other.CommandAdapter;
import com.valrirex.protocol.app.other.DeviceAdapter;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;
import com.valrirex.protocol.common.device.DeviceFactory;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProtocolUtils {

    /**
     * Each of these three fields is created by its getter on the first call and reused afterwards.
     */
    private static Gson gson;
    private static Gson exGson;
    private static Gson cleanGson;
    
    /**
     * One DeviceAdapter is registered for both Device and CommonDevice, so fields declared as
     * either type are handled the same way; CommandAdapter handles fields declared as
     * CommandObject.
     */
    public static Gson getGsonInstance() {
        if (gson == null) {
            DeviceAdapter da = new DeviceAdapter();
            gson = new GsonBuilder().registerTypeAdapter(Device.class, da).registerTypeAdapter(CommonDevice.class, da).registerTypeAdapter(CommandObject.class, new CommandAdapter()).create();
        }
        return gson;
    }
    
    public static Gson getExcludeAnnotationGsonInstance() {
        if (exGson == null) {
            DeviceAdapter da = new DeviceAdapter();
            exGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Device.class, da).registerTypeAdapter(CommonDevice.class, da).registerTypeAdapter(CommandObject.class, new CommandAdapter()).create();
        }
        return exGson;
    }
    
    /**
     * A plain Gson with no custom adapters, so Device and CommandObject fields fall back to Gson's
     * default reflective handling.
     */
    public static Gson getCleanGsonInstance() {
        if (cleanGson == null) {
            cleanGson = new Gson();
        }
        return cleanGson;
    }
    
    /**
     * Returns normally when the byte array length matches the expected value. On a mismatch it
     * throws CommandException with code -3, and only at dump log level does it first log the name,
     * both lengths and a hex dump.
     */
    public static void checkParam(Parameter<byte[], Integer> param) throws CommandException {
        if(!Utils.checkBytesLength(param.getParam(), param.getExpress())) {
            if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
                LogUtil.log("Parameter \"" + param.getName() + "\" error，data length should be " + param.getExpress() + "，actually " + Utils.getBytesLength(param.getParam()) + "\n" + param.getName() + ": " + Utils.byte2Hex(param.getParam()), LogUtil.LOG_LEVEL_DUMP);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
    }
    
    /**
     * Each branch copies the command byte and the payload getters into the matching object class.
     * A command of any other class, or null, fails every instanceof test and yields null.
     */
    public static CommandObject Command2Object(Command c) {
        CommandObject co = null;
        if(c instanceof CMD04_GetAllDeviceList) {
            // CMD04 and CMD34 carry nothing beyond the command byte, which is declared on Command,
            // so these branches need no cast.
            co = new CMD04_Object(c.CMDByte);
        }
        else if(c instanceof CMD05_ServerRespondAllDeviceList) {
            CMD05_ServerRespondAllDeviceList c_ = (CMD05_ServerRespondAllDeviceList)c;
            co = new CMD05_Object(c_.CMDByte, c_.getRawDevices());
        }
        else if(c instanceof CMD24_QueryTimer) {
            CMD24_QueryTimer c_ = (CMD24_QueryTimer)c;
            co = new CMD24_Object(c_.CMDByte, c_.getDevid());
        }
        else if(c instanceof CMD25_ServerQueryTimerResult) {
            CMD25_ServerQueryTimerResult c_ = (CMD25_ServerQueryTimerResult)c;
            co = new CMD25_Object(c_.CMDByte, c_.getDevid(), c_.getTimerList());
        }
        else if(c instanceof CMD34_QuerySceneList) {
            co = new CMD34_Object(c.CMDByte);
        }
        else if(c instanceof CMD35_ServerQuerySceneListResult) {
            CMD35_ServerQuerySceneListResult c_ = (CMD35_ServerQuerySceneListResult)c;
            co = new CMD35_Object(c_.CMDByte, c_.getSceneList());
        }
        else if(c instanceof CMD3C_QuerySceneModeDevices) {
            CMD3C_QuerySceneModeDevices c_ = (CMD3C_QuerySceneModeDevices)c;
            co = new CMD3C_Object(c_.CMDByte, c_.getSceneid());
        }
        else if(c instanceof CMD3D_ServerQuerySceneModeDevicesResult) {
            CMD3D_ServerQuerySceneModeDevicesResult c_ = (CMD3D_ServerQuerySceneModeDevicesResult)c;
            co = new CMD3D_Object(c_.CMDByte, c_.getSceneDeviceList());
        }
        else if(c instanceof CMD83_QueryGroupDevices) {
            CMD83_QueryGroupDevices c_ = (CMD83_QueryGroupDevices)c;
            co = new CMD83_Object(c_.CMDByte, c_.getGroupId());
        }
        else if(c instanceof CMD84_ServerRetrunGroupDevices) {
            CMD84_ServerRetrunGroupDevices c_ = (CMD84_ServerRetrunGroupDevices)c;
            co = new CMD84_Object(c_.CMDByte, c_.getGroupId(), c_.getRawDeviceList());
        }
        else if(c instanceof CMD8B_QueryGroupTimer) {
            CMD8B_QueryGroupTimer c_ = (CMD8B_QueryGroupTimer)c;
            co = new CMD8B_Object(c_.CMDByte, c_.getGroupId());
        }
        else if(c instanceof CMD8C_ServerReturnGroupTimer) {
            CMD8C_ServerReturnGroupTimer c_ = (CMD8C_ServerReturnGroupTimer)c;
            co = new CMD8C_Object(c_.CMDByte, c_.getGroupId(), c_.getGroupTimerList());
        }
        return co;
    }
    
    /**
     * This is the reverse of Command2Object. The object's command byte is not passed to the new
     * command, so the command's own constructor decides it. An unsupported or null object returns
     * null.
     */
    public static Command Object2Command(CommandObject co) {
        Command c = null;
        if(co instanceof CMD04_Object) {
            c = new CMD04_GetAllDeviceList();
        }
        else if(co instanceof CMD05_Object) {
            CMD05_Object co_ = (CMD05_Object)co;
            c = new CMD05_ServerRespondAllDeviceList(co_.deviceList);
        }
        else if(co instanceof CMD24_Object) {
            CMD24_Object co_ = (CMD24_Object)co;
            c = new CMD24_QueryTimer(co_.devid);
        }
        else if(co instanceof CMD25_Object) {
            CMD25_Object co_ = (CMD25_Object)co;
            c = new CMD25_ServerQueryTimerResult(co_.devid, co_.timerList);
        }
        else if(co instanceof CMD34_Object) {
            c = new CMD34_QuerySceneList();
        }
        else if(co instanceof CMD35_Object) {
            CMD35_Object co_ = (CMD35_Object)co;
            c = new CMD35_ServerQuerySceneListResult(co_.sceneList);
        }
        else if(co instanceof CMD3C_Object) {
            CMD3C_Object co_ = (CMD3C_Object)co;
            c = new CMD3C_QuerySceneModeDevices(co_.sceneid);
        }
        else if(co instanceof CMD3D_Object) {
            CMD3D_Object co_ = (CMD3D_Object)co;
            c = new CMD3D_ServerQuerySceneModeDevicesResult(co_.sceneDeviceList);
        }
        else if(co instanceof CMD83_Object) {
            CMD83_Object co_ = (CMD83_Object)co;
            c = new CMD83_QueryGroupDevices(co_.groupId);
        }
        else if(co instanceof CMD84_Object) {
            CMD84_Object co_ = (CMD84_Object)co;
            c = new CMD84_ServerRetrunGroupDevices(co_.groupId, co_.deviceList);
        }
        else if(co instanceof CMD8B_Object) {
            CMD8B_Object co_ = (CMD8B_Object)co;
            c = new CMD8B_QueryGroupTimer(co_.groupId);
        }
        else if(co instanceof CMD8C_Object) {
            CMD8C_Object co_ = (CMD8C_Object)co;
            c = new CMD8C_ServerReturnGroupTimer(co_.groupId, co_.groupTimerInfoList);
        }
        return c;
    }
    
    // state[0]: one set bit per way, from the high bit down; state[1]: on flag of way n at bit (7 - n)
    public static byte[] writePowerList(List<Power> powers) {
        byte[] state = new byte[2];
        int powerNum = powers.size();
        if(powerNum != 0) {
            // Example: with 3 ways, i runs 7, 6, 5, giving state[0] = 1110 0000 (0xE0). With 8
            // ways every bit is set.
            for(int i = 7; i >= (8-powerNum); i--){
                // The compound |= narrows the int back to byte, so setting bit 7 makes the byte
                // negative (0xE0 is -32), and readPowerList handles that.
                state[0] |= (1 << i);
            }
            for(int i = 0; i < powerNum; i++) {
                Power p = powers.get(i);
                // The bit comes from each Power's own way number, not its list position, and ways
                // above 7 are dropped. Example: way 0 on gives 0x80, and way 2 on adds 0x20, so
                // the total is 0xA0.
                if(p.getWay() <= 7) {
                    if(p.isOn()) {
                        state[1] |= (1 << (7-p.getWay()));
                    }
                }
            }
        }
        else {
            state[0] = 0;
            state[1] = 0;
        }
        return state;
    }
    
    /**
     * Needs an array of at least two bytes. Example: {0xE0, 0xA0} gives 3 ways; the top three bits
     * of 0xA0 are 1, 0, 1, so way 0 is on, way 1 off and way 2 on. Ways are renumbered 0 to n-1 by
     * bit position, so powers written with gaps in their way numbers read back under different
     * numbers.
     */
    public static List<Power> readPowerList(byte[] state) {
        List<Power> powers = new ArrayList<>();
        int powerNum = 0;
        byte b = state[0];
        // way count is the number of leading set bits
        for(int i = 7; i >= 0; i--) {
            // Shifting the byte sign-extends it to int, but masking with 1 isolates bit i, so
            // negative bytes decode correctly.
            byte t = (byte) ((b >> i) & (byte)1);
            if(t == (byte)1) {
                powerNum++;
            }
            else {
                // Counting stops at the first clear bit, so 0xD0 (1101 0000) counts only 2 ways.
                break;
            }
        }

        int j = 0;
        b = state[1];
        for(int i = 7; i >= 0; i--) {
            byte t = (byte) ((b >> i) & (byte)1);
            // j counts bits consumed from the top, 1-based; the loop stops once powerNum bits have
            // been turned into Power objects.
            j++;
            if(j <= powerNum) {
                Power p = new Power(j-1, t==(byte)1);
                powers.add(p);
            }
            else {
                break;
            }
        }
        return powers;
    }
    
    /**
     * The metadata is copied into the RawDevice with a null state, and the state is then set to
     * the hex form of writeState(). An IOException from writeState propagates to the caller.
     */
    public static RawDevice convert2RawDevice(CommonDevice cd) throws IOException {
        RawDevice rd = new RawDevice(cd.getCategory(), cd.getType(), cd.getId(), cd.getPid(), cd.getName(), cd.getPlace(), cd.getVersion(), cd.isOnline(), cd.getIconVer(), cd.getIconUrl(), cd.isCenter(), null);
        byte[] state = cd.writeState();
        rd.setState(Utils.byte2Hex(state));
        return rd;
    }
    
    public static CommonDevice convert2CommonDevice(RawDevice rd) throws IOException {
        // DeviceFactory builds the device from the id, type, center and online flags and the hex
        // state. The setters below then copy every metadata field from rd, so the result carries
        // rd's values whatever the factory set.
        CommonDevice cd = DeviceFactory.parseFromDevice(rd.getId(), rd.getType(), rd.isCenter(), rd.isOnline(), rd.getState(), null);
        cd.setId(rd.getId());
        cd.setPid(rd.getPid());
        cd.setCategory(rd.getCategory());
        cd.setType(rd.getType());
        cd.setCenter(rd.isCenter());
        cd.setOnline(rd.isOnline());
        cd.setName(rd.getName());
        cd.setPlace(rd.getPlace());
        cd.setVersion(rd.getVersion());
        cd.setIconVer(rd.getIconVer());
        cd.setIconUrl(rd.getIconUrl());
        return cd;
    }
    
    /**
     * An IOException from the raw conversion propagates before any field is cleared. A failure
     * while building the mask is only logged and leaves the mask null. On every normal return the
     * device and ctrlStaIdx are null, even when the device was null on entry.
     */
    public static void prepareTransfer(ControlDeviceInfo device) throws IOException {
        if(device.getDevice() != null) {
            device.setRawDevice(convert2RawDevice(device.getDevice()));
            try {
                byte[] mask = DeviceFactory.getMask(device.getDevice(), device.getCtrlStaIdx());
                device.setMask(Utils.byte2Hex(mask));
            } catch (Exception e) {
                LogUtil.log("Write mask error", LogUtil.LOG_LEVEL_WARN, e);
                device.setMask(null);
            }
        }
        device.setDevice(null);
        device.setCtrlStaIdx(null);
    }
    
    /**
     * If the raw device cannot be parsed, the method logs and returns early, leaving rawDevice and
     * the mask in place and the device unset. A mask that fails to decode keeps the rebuilt device
     * but leaves ctrlStaIdx null.
     */
    public static void endTransfer(ControlDeviceInfo device) {
        if(device.getRawDevice() != null){
            try {
                device.setDevice(convert2CommonDevice(device.getRawDevice()));
            } catch (Exception e) {
                LogUtil.log("Parse device:" + device.getRawDevice().getId() + " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
                return;
            }
            try {
                // The mask is read against the rebuilt device, so setDevice must run first.
                byte[] mask = Utils.hex2Bytes(device.getMask());
                device.setCtrlStaIdx(DeviceFactory.getControlStateIndexes(device.getDevice(), mask));
            } catch (Exception e) {
                LogUtil.log("Read mask error", LogUtil.LOG_LEVEL_WARN, e);
                device.setCtrlStaIdx(null);
            }
        }
        // These are cleared on every path past the early return, including when rawDevice was null
        // on entry.
        device.setRawDevice(null);
        device.setMask(null);
    }
    
    /**
     * Unlike the ControlDeviceInfo overload, this one does not throw. On IOException it logs, and
     * the action stays set while rawDevice is left unchanged.
     */
    public static void prepareTransfer(TriggerInfo t) {
        if(t.getAction() != null) {
            try {
                t.setRawDevice(convert2RawDevice(t.getAction()));
                // The action is cleared only after a successful conversion, so the log line in the
                // catch block can still read its id.
                t.setAction(null);
            } catch (IOException e) {
                LogUtil.log("Parse device:" + t.getAction().getId() + " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
            }
        }
    }
    
    /**
     * An IOException while parsing propagates and leaves rawDevice set. Otherwise rawDevice ends
     * up null, and the action is replaced only when a raw device was present.
     */
    public static void endTransfer(TriggerInfo t) throws IOException {
        if(t.getRawDevice() != null) {
            t.setAction(convert2CommonDevice(t.getRawDevice()));
        }
        t.setRawDevice(null);
    }
    
    /**
     * The device list is converted only when it is non-empty; the raw list is left unchanged when
     * the list is null or empty. Each timer's control info is prepared in place. An IOException
     * from any device aborts the method part way, before the device list is cleared.
     */
    public static void prepareTransfer(GroupInfo g) throws IOException {
        if(g.getDeviceList() != null && g.getDeviceList().size() > 0) {
            List<RawDevice> devices = new ArrayList<>();
            for(CommonDevice cd : g.getDeviceList()) {
                devices.add(convert2RawDevice(cd));
            }
            g.setRawDeviceList(devices);
        }
        if(g.getGroupTimerList() !=  null && g.getGroupTimerList().size() > 0) {
            for(GroupTimerInfo gti : g.getGroupTimerList()) {
                if(gti.getTimerInfoList() != null && gti.getTimerInfoList().size() > 0) {
                    for(TimerInfo ti : gti.getTimerInfoList()) {
                        if(ti.getCtrlinfo() != null) {
                            prepareTransfer(ti.getCtrlinfo());
                        }
                    }
                }
            }
        }
        // The parsed list is cleared even when it was empty or null, so only the raw list
        // describes the devices after this call.
        g.setDeviceList(null);
    }
    
    /**
     * A raw device that fails to parse is logged and skipped, so the rebuilt list can be shorter
     * than the raw list. An empty or null raw list leaves the device list unchanged.
     */
    public static void endTransfer(GroupInfo g) {
        if(g.getRawDeviceList() != null && g.getRawDeviceList().size() > 0){
            List<CommonDevice> devices = new ArrayList<>();
            for(RawDevice rd : g.getRawDeviceList()) {
                try {
                    devices.add(convert2CommonDevice(rd));
                } catch (Exception e) {
                    LogUtil.log("Parse device:" + rd.getId() + " error,ignore this device", LogUtil.LOG_LEVEL_ERROR, e);
                }
            }
            g.setDeviceList(devices);
        }
        if(g.getGroupTimerList() !=  null && g.getGroupTimerList().size() > 0) {
            for(GroupTimerInfo gti : g.getGroupTimerList()) {
                if(gti.getTimerInfoList() != null && gti.getTimerInfoList().size() > 0) {
                    for(TimerInfo ti : gti.getTimerInfoList()) {
                        if(ti.getCtrlinfo() != null) {
                            // Each timer's control info goes through the ControlDeviceInfo
                            // endTransfer, so a failed device there only drops that entry's device
                            // and does not stop the loop.
                            endTransfer(ti.getCtrlinfo());
                        }
                    }
                }
            }
        }
        // This runs on every path, so the raw list is always null when the method returns.
        g.setRawDeviceList(null);
    }
}
