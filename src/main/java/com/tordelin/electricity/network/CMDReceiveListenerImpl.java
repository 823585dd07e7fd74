/*
 * Turns each server command handed over by PublicCmdHelper into Android Messages for every Handler
 * in Notification.callbackHandlers, with arg1 chosen from MessageElementSet by the command byte.
 * Several commands first update shared state in GlobalData: the device cache, per-device timer
 * lists, the group list and the image server address. A handler that reads GlobalData after its
 * message arrives therefore sees the new values. Device-list replies, and successful add-device
 * replies, send a CMD24 timer query back through PublicCmdHelper for each device, and the CMD25
 * answer later fills GlobalData.timerMap. Device-control and group-device replies check the
 * helper's isWait3sToFreshView flag to either start its timer or cancel it and notify at once.
 */
package com.tordelin.electricity.network;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tordelin.util.GlobalData;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.valrirex.protocol.app.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.valrirex.protocol.app.cmd.server.CMD0B_ServerRegisterResult;
import com.valrirex.protocol.app.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD11_ServerDelDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD13_ServerModifyDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD6D_ServerRespIRMode;
import com.valrirex.protocol.app.cmd.server.CMD6E_ServerIRBindSetup1;
import com.valrirex.protocol.app.cmd.server.CMD70_ServerBingSucc;
import com.valrirex.protocol.app.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.valrirex.protocol.app.cmd.server.CMD74_ServerReturnParameter;
import com.valrirex.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD78_ServerDelGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.valrirex.protocol.app.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.valrirex.protocol.app.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.common.device.CommonDevice;

import ixranex.bean.TransDevice;

import java.util.List;

@SuppressWarnings("unused")
public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {

    @Override
    public void receiveCMD(ServerCommand cmd) {
        switch (cmd.CMDByte) {
            case 0x01:
                sendResult2Handler(ARG1_1);
                break;
            case 0x03:
                CMD03_ServerLoginRespond cmd03 = (CMD03_ServerLoginRespond) cmd;
                // Success sends arg1 3 (ARG1_3) and failure sends its negation, -3, so handlers
                // can tell the two apart by sign alone.
                if (cmd03.isResult()) {
                    sendResult2Handler(ARG1_3);
                } else {
                    sendResult2Handler(-3);
                }
                break;
            case 0x05:
                CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList) cmd;
                List<CommonDevice> devices = cmd05.getDeviceList();
                // The cache is emptied first, so the new list fully replaces the old one. Only
                // type-1 devices are re-added, but every listed device, whatever its type, gets a
                // timer query.
                GlobalData.clearDeviceInfos();
                for (CommonDevice device : devices) {
                    if (device.getType() == 1) {
                        GlobalData.addInfo(device);
                    }
                    // 初始化Timer
                    CMD24_QueryTimer timer = new CMD24_QueryTimer(device.getId());
                    PublicCmdHelper.getInstance().sendCmd(timer);

                }
                // This uses the int overload, so arg2 is -1 and obj stays null. It is sent once
                // the loop has issued all the timer queries, without waiting for their replies.
                sendResult2Handler(ARG1_5, -1);
                break;
            case 0x07:
                // Locking GlobalData.infos holds off other blocks that lock the same object, so
                // the index found is still valid when the entry at it is replaced.
                synchronized (GlobalData.infos) {
                    CMD07_ServerRespondDeviceStatus cmd07 = (CMD07_ServerRespondDeviceStatus) cmd;
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId()
                                .equals(cmd07.getDevice().getId())) {
                            // The reported device replaces the cached entry at its index, and only
                            // its index is sent on as a string in msg.obj.
                            CommonDevice device = cmd07.getDevice();
                            GlobalData.getInfos().set(i, device);
                            sendResult2Handler(ARG1_7, i + "");
                            // Only the first matching id is replaced. If no cached device matches,
                            // nothing is sent at all.
                            break;
                        }
                    }
                }

                break;
            case 0x09:
                CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) cmd;
                synchronized (GlobalData.infos) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId()
                                .equals(cmd09.getDevice().getId())) {
                            // Removing and then inserting at i keeps the device's position. For
                            // example, a match at index 2 of 5 leaves the new object at index 2.
                            GlobalData.getInfos().remove(i);
                            GlobalData.getInfos().add(i, cmd09.getDevice());
                            // This cast requires the control result's device to be a TransDevice.
                            // Its state is printed as an int.
                            TransDevice transDevice = (TransDevice) cmd09.getDevice();
                            System.out.println("trandevicestate="+(int) transDevice.state);
                            break;
                        }
                    }
                    // When the helper's wait flag is set, the timer is started and no message goes
                    // out here. Otherwise the timer is cancelled and ARG1_9 carries the whole
                    // command. Both paths run even when no cached device matched.
                    if (PublicCmdHelper.getInstance().isWait3sToFreshView) {
                        PublicCmdHelper.getInstance().startTimer9();
                    } else {
                        PublicCmdHelper.getInstance().cancelTimer9();
                        sendResult2Handler(ARG1_9, cmd);
                    }

                }
                break;
            case 0x0B:
                CMD0B_ServerRegisterResult cmd0B = (CMD0B_ServerRegisterResult) cmd;
                // The boolean result is boxed and sent in msg.obj through the Object overload, not
                // in arg2.
                sendResult2Handler(ARG1_0B, cmd0B.isResult());
                break;
            case 0x0D:
                CMD0D_ServerAddMasterDeviceResult cmd0D = (CMD0D_ServerAddMasterDeviceResult) cmd;
                sendResult2Handler(ARG1_0D, cmd0D.isResult());
                break;
            case 0x0F:
                synchronized (GlobalData.infos) {
                    CMD0F_ServerAddSlaveDeviceResult cmd0F = (CMD0F_ServerAddSlaveDeviceResult) cmd;
                    // Only a successful add touches the cache or sends a timer query. The boolean
                    // result goes out in either case.
                    if (cmd0F.isResult()) {
                        // 添加至缓存
                        if (cmd0F.getDevice().getType() == 1) {
                            // The new type-1 device is appended after the existing entries. Its id
                            // is not compared with ids already in the cache.
                            GlobalData.getInfos().add(cmd0F.getDevice());
                        }
                        // 初始化设备timer
                        CMD24_QueryTimer timer = new CMD24_QueryTimer(cmd0F
                                .getDevice().getId());
                        PublicCmdHelper.getInstance().sendCmd(timer);
                    }
                    sendResult2Handler(ARG1_0F, cmd0F.isResult());
                }

                break;
            case 0x11:
                synchronized (GlobalData.infos) {
                    CMD11_ServerDelDeviceResult cmd11 = (CMD11_ServerDelDeviceResult) cmd;
                    // Only the first entry with the reported id is removed, and only on success. A
                    // failed delete leaves the cache unchanged but still reports false.
                    if (cmd11.isResult()) {
                        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                            if (GlobalData.getInfos().get(i).getId()
                                    .equals(cmd11.getDevice().getId())) {
                                GlobalData.removeInfos(i);
                                break;
                            }
                        }
                    }
                    sendResult2Handler(ARG1_11, cmd11.isResult());
                }
                break;
            case 0x13:
                synchronized (GlobalData.infos) {
                    CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) cmd;
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        CommonDevice info = GlobalData.getInfos().get(i);
                        // On the first id match the cached entry is swapped for the reported
                        // device at the same index, so list order is kept.
                        if (info.getId().equals(cmd13.getDevice().getId())) {
                            info = cmd13.getDevice();
                            GlobalData.infos.remove(i);
                            GlobalData.infos.add(i, info);
                            break;
                        }
                    }
                    // The result goes out whether or not a cached device matches.
                    sendResult2Handler(ARG1_13, cmd13.isResult());
                }
                break;
            case 0x15:
                // These commands need no local processing and are passed on whole in msg.obj.
                sendResult2Handler(ARG1_15, cmd);
                break;
            case 0x19:
                sendResult2Handler(ARG1_19, cmd);
                break;
            case 0x21:
                sendResult2Handler(ARG1_21, cmd);
                break;
            case 0x23:
                sendResult2Handler(ARG1_23, cmd);
                break;
            case 0x25:
                CMD25_ServerQueryTimerResult cmd25 = (CMD25_ServerQueryTimerResult) cmd;
                // 将设备timer结果put进缓存
                GlobalData.timerMap.put(cmd25.getDevid(), cmd25.getTimerList());
                // Only arg1 is sent, so a handler has to read the new timers from
                // GlobalData.timerMap under the device id.
                sendResult2Handler(ARG1_25);
                break;
            case 0x59:
                sendResult2Handler(ARG1_59);
                break;
            case 0x63:
                sendResult2Handler(ARG1_63, cmd);
                break;
            case 0x65:
                sendResult2Handler(ARG1_65);
                break;
            case 0x61:
                sendResult2Handler(ARG1_61);
                break;
            case 0x67:
                sendResult2Handler(ARG1_67);
                break;
            case 0x69:
                sendResult2Handler(ARG1_69, cmd);
                break;
            case 0x6B:
                sendResult2Handler(ARG1_6B);
                break;
            case 0x6D:
                CMD6D_ServerRespIRMode cmd6D = (CMD6D_ServerRespIRMode) cmd;
                sendResult2Handler(ARG1_6D, cmd6D);
                break;
            case 0x6E:
                CMD6E_ServerIRBindSetup1 cmd6E = (CMD6E_ServerIRBindSetup1) cmd;
                sendResult2Handler(ARG1_6E, cmd6E);
                break;
            case 0x70:
                CMD70_ServerBingSucc cmd70 = (CMD70_ServerBingSucc) cmd;
                sendResult2Handler(ARG1_70, cmd70);
                break;
            case 0x72:
                CMD72_ServerVerifyCodeSucc cmd72 = (CMD72_ServerVerifyCodeSucc) cmd;
                sendResult2Handler(ARG1_72, cmd72);
                break;
            case 0x74:
                CMD74_ServerReturnParameter cmd74 = (CMD74_ServerReturnParameter) cmd;
                // The image server address is stored globally before the notification, which
                // carries no payload.
                GlobalData.imageServer = cmd74.getImageServer();
                sendResult2Handler(ARG1_74);
                break;
            case 0x76:
                CMD76_ServerAddGroupSucc cmd76 = (CMD76_ServerAddGroupSucc) cmd;
                sendResult2Handler(ARG1_76, cmd76);
                break;
            case 0x78:
                CMD78_ServerDelGroupSucc cmd78 = (CMD78_ServerDelGroupSucc) cmd;
                sendResult2Handler(ARG1_78, cmd78);
                break;
            case 0x7A:
                CMD7A_ServerModifyGroupSucc cmd7a = (CMD7A_ServerModifyGroupSucc) cmd;
                sendResult2Handler(ARG1_7A, cmd7a);
                break;
            case 0x7C:
                CMD7C_ServerReturnAllGroupInfo cmd7c = (CMD7C_ServerReturnAllGroupInfo) cmd;
                // The group list is rebuilt in server order. An empty reply leaves it empty.
                GlobalData.groups.clear();
                List<GroupInfo> groupInfoList = cmd7c.getGroupInfoList();
                for (GroupInfo groupInfo : groupInfoList) {
                    GlobalData.groups.add(groupInfo);
                }
                sendResult2Handler(ARG1_7C);
                break;
            case 0x7E:
                sendResult2Handler(ARG1_7E, cmd);
                break;
            // (byte) 0x80 is -128, so command bytes from 0x80 up are matched as negative signed
            // values. (byte) 0xFF, for example, is -1.
            case (byte) 0x80:
                sendResult2Handler(ARG1_80, cmd);
                break;
            case (byte) 0x82:
                sendResult2Handler(ARG1_82);
                break;
            case (byte) 0x84:
                CMD84_ServerRetrunGroupDevices cmd84 = (CMD84_ServerRetrunGroupDevices) cmd;
                synchronized (GlobalData.groups) {
                    String groupId = cmd84.getGroupId();
                    for (int i = 0; i < GlobalData.groups.size(); i++) {
                        GroupInfo myGroupInfo = GlobalData.groups.get(i);
                        if (myGroupInfo.getGroupId().equals(groupId)) {
                            // The group is removed by object, updated in place and put back at i,
                            // so it keeps its position. If no group has the id, nothing changes.
                            GlobalData.groups.remove(myGroupInfo);
                            myGroupInfo.setDeviceList(cmd84.getDeviceList());
                            GlobalData.groups.add(i, myGroupInfo);
                            break;
                        }
                    }
                    // The same wait flag as for 0x09 decides here. The immediate path sends ARG1_9
                    // with no obj, while 0x09 passes the command.
                    if (PublicCmdHelper.getInstance().isWait3sToFreshView) {
                        PublicCmdHelper.getInstance().startTimer9();
                    } else {
                        PublicCmdHelper.getInstance().cancelTimer9();
                        sendResult2Handler(ARG1_9);
                    }
                }
                // This is sent after the lock is released and regardless of the wait flag. One
                // command can therefore give handlers both ARG1_9 and ARG1_84.
                sendResult2Handler(ARG1_84);
                break;
            case (byte) 0x86:
                sendResult2Handler(ARG1_86, cmd);
                break;
            case (byte) 0x88:
                sendResult2Handler(ARG1_88, cmd);
                break;
            case (byte) 0x8A:
                sendResult2Handler(ARG1_8A, cmd);
                break;
            case (byte) 0x8C:
                CMD8C_ServerReturnGroupTimer cmd8c = (CMD8C_ServerReturnGroupTimer) cmd;
                synchronized (GlobalData.groups) {
                    String groupId = cmd8c.getGroupId();
                    for (int i = 0; i < GlobalData.groups.size(); i++) {
                        GroupInfo myGroupInfo = GlobalData.groups.get(i);
                        if (myGroupInfo.getGroupId().equals(groupId)) {
                            // This uses the same remove, update and re-insert steps as 0x84,
                            // applied here to the group's timer list.
                            GlobalData.groups.remove(myGroupInfo);
                            myGroupInfo.setGroupTimerList(cmd8c
                                    .getGroupTimerList());
                            GlobalData.groups.add(i, myGroupInfo);
                            break;
                        }
                    }
                }
                sendResult2Handler(ARG1_8C);
                break;
            case (byte) 0x8E:
                sendResult2Handler(ARG1_8E);
                break;
            case (byte) 0xFF:
                CMDFF_ServerException cmdFF = (CMDFF_ServerException) cmd;
                // The server error arrives as arg1 255 (ARG1_FF), even though the byte itself
                // reads as -1 when signed.
                sendResult2Handler(ARG1_FF, cmdFF);
                break;
        }

    }

    /**
     * 发送返回数据到Handler
     *
     * @param arg1
     */
    private void sendResult2Handler(int arg1) {
        // A fresh Message is built for each Handler because Android rejects sending a Message that
        // is already queued. Handlers are walked from the last registered to the first.
        // sendMessage only enqueues, so each handler runs later on its own looper.
        int count = Notification.callbackHandlers.size();
        for (int i = count - 1; i >= 0; i--) {
            Message msg = new Message();
            msg.arg1 = arg1;
            Handler handler = Notification.callbackHandlers.get(i);
            handler.sendMessage(msg);
        }
    }

    /**
     * This is the same fan-out, but obj is the same reference in every message, so all handlers
     * share one command object.
     */
    private void sendResult2Handler(int arg1, Object obj) {
        int count = Notification.callbackHandlers.size();
        for (int i = count - 1; i >= 0; i--) {
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.obj = obj;
            Handler handler = Notification.callbackHandlers.get(i);
            handler.sendMessage(msg);
        }
    }

    /**
     * This is the same fan-out, with arg2 set and obj left null.
     */
    private void sendResult2Handler(int arg1, int arg2) {
        int count = Notification.callbackHandlers.size();
        for (int i = count - 1; i >= 0; i--) {
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            Handler handler = Notification.callbackHandlers.get(i);
            handler.sendMessage(msg);
        }
    }

    /**
     * This is the same fan-out with both arguments and obj set. It also prints obj to standard
     * output once per handler.
     */
    private void sendResult2Handler(int arg1, int arg2, Object obj) {
        int count = Notification.callbackHandlers.size();
        for (int i = count - 1; i >= 0; i--) {
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            System.out.println("obj: " + msg.obj);
            Handler handler = Notification.callbackHandlers.get(i);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void errorMessage(int tag) {
        sendResult2Handler(ARG1_E1);
    }

    /**
     * Writes msg under the fixed tag CMDReceiveListenerImpl at the level picked by a lower-case
     * letter. Any other char, including upper-case 'I', logs at info.
     */
    public static void logPrint(String msg, char level) {
        String tag = "CMDReceiveListenerImpl";

        // level=0的情况下，默认为Log.i
        switch (level) {
            case 'v':
                Log.v(tag, msg);
                break;

            case 'd':
                Log.d(tag, msg);
                break;

            case 'i':
                Log.i(tag, msg);
                break;

            case 'w':
                Log.w(tag, msg);
                break;

            case 'e':
                Log.e(tag, msg);
                break;

            default:
                Log.i(tag, msg);
                break;
        }
    }

}
