/*
 * Base class for screens that talk to the server. It owns a main-thread Handler, registers it in
 * Notification.callbackHandlers while resumed, and routes each Message by arg1 to an overridable
 * receive hook or to the subclass's OnHandlerCallbackListerner. initServerConnect starts a
 * 20-second timeout, shows a progress dialog and runs Connect2ServerThread to open the
 * PublicCmdHelper connection. The hooks for ARG1_1, ARG1_74 and ARG1_3 then send the permit, login
 * and list requests, and the hooks that end a request cancel the shared timer and dialog. Failures
 * go through receiveE1_connectFail, which drops the connection and offers a reconnect dialog.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.Notification;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.tordelin.util.SharePreferenceUtil;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.valrirex.protocol.app.cmd.client.CMD7B_GetAllGroupInfo;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

public abstract class ParActivity extends Activity {
    /**
     * 52命令休眠时间
     */
    public final int CMD52_SLEEP_TIME = 1000;
    /**
     * 登录开关设备超时时间
     */
    public final static int INITSERVER_TIMEOUT = 20 * 1000;
    protected Context context;
    private Handler handler;
    private Connect2ServerThread connect2ServerThread;

    public final String EXTRA_KEY_PAR = "parent";
    public final String PAR_SOCKET = "socket";
    public final String PAR_SWTICH = "switch";
    public final String EXTRA_KEY_DEVICE_ID = "device_id";
    public final String EXTRA_KEY_TIMER_INFO_ON = "timerInfo_on";
    public final String EXTRA_KEY_TIMER_INFO_OFF = "timerInfo_off";
    public final String KEY_CURRENCY_POSITION = "currency_position";
    private SharePreferenceUtil sPreferenceUtil;
    private MyApplication myApplication;
    /**
     * Static, so setting it false affects every screen: all messages then go straight to the
     * callback listener and none reach the receive hooks.
     */
    public static boolean useDefaultHandlerHandle = true;

    /**
     * Implemented by subclasses to handle reply codes that the default switch does not cover.
     */
    public interface OnHandlerCallbackListerner {
        void viewOperator(Message msg);
    }

    /**
     * handle callback
     */
    private OnHandlerCallbackListerner callbackListerner;

    /**
     * handler callback
     */
    private void initHandler() {
        // Built on the main looper so that hooks and listeners may touch views even when messages
        // are posted from socket threads.
        handler = new Handler(getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (useDefaultHandlerHandle) {
                    switch (msg.arg1) {
                        case ARG1_1:
                            receive01_setLoginParam();
                            break;
                        case ARG1_3:
                            receive03_userLoginSuccessSend04();

                            break;
                        case ARG1_0D:
                            receive0D_Send04_GetAllDevice();
                            break;
                        case ARG1_LOAD_PHOTO_SUCCESS:
                            receiveLoadPhotoSuccess(msg);
                            break;
                        case ARG1_E1:
                            receiveE1_connectFail();

                            break;
                        case ARG1_LOAD_PHOTO_FAIL:
                            receiveLoadPhotoFail(msg);
                            break;
                        case ARG1_UPLOAD_PHOTO_SUCCESS:
                            receiveUploadPhotoSuccess(msg);

                            break;
                        // Both the user-photo and the device-photo failure hooks run for this one
                        // code.
                        case ARG1_UPLOAD_PHOTO_FAIL:
                            receiveUploadPhotoFail(msg); // 失败
                            receiveUploadDevicePhotoFail(msg);
                            break;
                        case ARG1_FF:
                            receiveCMDFF(msg);
                            break;
                        case ARG1_74:
                            System.out.println("ParActivity::ARG1_74");
                            receive74_doLogin();
                            break;
                        case ARG1_5:
                            receiveCMD05(msg);

                            break;
                        case ARG1_25:
                            receiveCMD25();
                            break;
                        case ARG1_UPLOAD_DEVICE_PHOTO_SUCCESS:
                            receiveUploadDevicePhotoSuccess(msg);
                            break;
                        case ARG1_UPLOAD_DEVICE_PHOTO_FAIL:
                            receiveUploadDevicePhotoFail(msg);
                            // 失败
                            break;
                        case ARG1_LOAD_DEVICE_PHOTO_FAIL:
                            receiveLoadDevicePhotoFail(msg);
                            // 失败
                            break;
                        case ARG1_LOAD_DEVICE_PHOTO_SUCCESS:
                            receiveLoadDevicePhotoSuccess(msg);
                            break;
                        case ARG1_52:
                            receiveCMD52();
                            break;
                        // Only codes not listed above reach the subclass listener, and only if one
                        // was set with setCallbackListerner.
                        default:
                            if (callbackListerner != null)
                                callbackListerner.viewOperator(msg);
                            break;

                    }
                } else {
                    if (callbackListerner != null)
                        callbackListerner.viewOperator(msg);
                }
                // Returning false means the Handler's own handleMessage also runs after this
                // callback.
                return false;
            }
        });

    }

    /**
     * set callback listener
     *
     * @param callbackListerner
     */
    public void setCallbackListerner(
            OnHandlerCallbackListerner callbackListerner) {
        this.callbackListerner = callbackListerner;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = this;
        initHandler();
        // Must run before any content is added. Calling it here, before super.onCreate and before
        // the subclass's setContentView, keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(" par--onRestart", "onrestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        System.out.println("ParActivity::Add handler");
        // The list is emptied before adding, so only the most recently resumed screen's handler
        // receives network messages.
        if (Notification.callbackHandlers.size() != 0) {
            Notification.callbackHandlers.clear();
        }
        Notification.callbackHandlers.add(handler);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onPause() {
        System.out.println("ParActivity::Remove handler");
        // Removing on pause means a screen in the background gets no messages until it resumes and
        // re-registers.
        Notification.callbackHandlers.remove(handler);
        super.onPause();
    }

    protected void initView() {

    }

    String et2String(EditText et) {
        return et.getText().toString();
    }

    /**
     * 反转数组 {"a","b","c","d","e","f"} 反转后: {"b","c","d","e","f","a"}
     *
     * @param week
     * @return
     */
    String[] reverMondayAndSunday(String[] week) {
        // Rotates the array left by one in place and returns the same array. For {"a","b","c"} the
        // loop copies b and c forward and writes the saved first element last. An empty array
        // throws on week[0].
        String sun = week[0];
        for (int i = 0; i < week.length; i++) {
            if (i == week.length - 1)
                week[i] = sun;
            else
                week[i] = week[i + 1];

        }
        return week;
    }

    /**
     * Boolean类型重复星期数组转换为Int类型, 值 true 转换为 1, 值 false 转换为 0
     * <p/>
     * 例: { false, false, false, false, false, true, false } 转换后 [0,0,0,0,0,1,0]
     *
     * @param reWeek
     * @return
     */
    int[] arrayReverBoolean2Int(List<Boolean> reWeek) {
        // A new int array starts as all zeros, so only true entries need writing. For {true,false}
        // the result is [1,0].
        int temp[] = new int[reWeek.size()];
        for (int i = 0; i < reWeek.size(); i++) {
            if (reWeek.get(i) == true)
                temp[i] = 1;

        }
        return temp;
    }

    /**
     * 人性化周期Int 转换为 Boolean重复星期数数组
     *
     * @param reWeek
     * @return
     */
    List<Boolean> arrayReverInt2Boolean(int[] reWeek) {
        List<Boolean> temp = new ArrayList<Boolean>();
        for (int i = 0; i < reWeek.length; i++) {
            // Only the exact value 1 maps to true; 0, 2 or any other value becomes false.
            temp.add(reWeek[i] == 1);
        }
        return temp;

    }


    /**
     * 获取全部设备列表
     */
    void receive0D_Send04_GetAllDevice() {

        PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());

    }

    /**
     * 建立socket
     */
    void initServerConnect() {
        // Arms the timeout first. If nothing cancels it within INITSERVER_TIMEOUT, the task closes
        // the spinner and runs the connect-failure path.
        TimerTaskHelper.getInstance().startTimer(new TimerTask() {
            @Override
            public void run() {
                Util.cancelProgressDialog();
                ParActivity.this.receiveE1_connectFail();

            }
        }, INITSERVER_TIMEOUT, -1);
        // The dialog is shown through runOnUiThread because this method is also reached from
        // dialog callbacks and other threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Util.cancelAllDialog();
                Util.showProgressDialog(context, null, "Connect...");

            }
        });

        // Any earlier attempt is told to stop through isStop and interrupted before a new thread
        // replaces it. With isStop set, the old thread will not report its own failure.
        if (connect2ServerThread != null) {
            connect2ServerThread.isStop = true;
            try {
                connect2ServerThread.interrupt();
            } catch (Exception e) {
            }
            connect2ServerThread = null;
        }
        connect2ServerThread = new Connect2ServerThread();
        connect2ServerThread.start();

    }

    /**
     * 登录权限
     */
    void receive01_setLoginParam() {
        System.out.println("NetWorkHelper::CMD01_ServerLoginPermit");
        // Answers the login-permit message by sending the command built by
        // GlobalData.getCMD73(true).
        PublicCmdHelper.getInstance().sendCmd(GlobalData.getCMD73(true));

    }

    /**
     * 用户登录
     */
    void receive74_doLogin() {

        // Loads the shared preferences from MyApplication on first use only; later calls reuse the
        // cached reference.
        if (myApplication == null) {
            myApplication = (MyApplication) getApplication();
            sPreferenceUtil = myApplication.sPreferenceUtil;
        }

        String user_phone = sPreferenceUtil.getName();
        String user_pw = sPreferenceUtil.getPw();
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset is in milliseconds and ignores daylight saving. Integer division yields
        // whole hours, truncated toward zero: 19,800,000 ms gives 5 and -18,000,000 ms gives -5.
        int offset = tz.getRawOffset() / 1000 / 3600;
        System.out.println("\u02b1\ufffd\ufffd\u03aa\ufffd\ufffd" + offset);
        CMD02_Login cmd02_Login = new CMD02_Login(user_phone,
                user_pw, offset, GlobalData.APPID);
        PublicCmdHelper.getInstance().sendCmd(cmd02_Login);

    }

    /**
     * 没网络时弹框
     */
    void notNetWork() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showAlertDialog(context, null,
                        getRes(R.string.nonetwork), getRes(R.string.reconnect),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initServerConnect();
                                dialog.dismiss();
                            }
                        }, getRes(R.string.cancel), null);
            }
        });
    }

    /**
     * 获取图片成功
     *
     * @param msg
     */
    void receiveLoadPhotoSuccess(Message msg) {
        this.initView();
    }
    /**
     * 获取设备详情图片成功
     * @param msg
     */
    void receiveLoadDevicePhotoSuccess(Message msg){

    }

    /**
     * 下载图片失败
     *
     * @param msg
     */
    void receiveLoadDevicePhotoFail(Message msg) {

    }

    /**
     * 下载图片失败
     *
     * @param msg
     */
    void receiveLoadPhotoFail(Message msg) {
    }

    /**
     * 上传头像成功
     *
     * @param msg
     */
    void receiveUploadPhotoSuccess(Message msg) {
        this.initView();
    }

    /**
     * 上传设备头像成功
     *
     * @param msg
     */
    void receiveUploadDevicePhotoSuccess(Message msg) {
    }

    /**
     * 上传头像失败
     *
     * @param msg
     */
    void receiveUploadPhotoFail(Message msg) {
    }

    /**
     * 上传设备图片失败
     *
     * @param msg
     */
    void receiveUploadDevicePhotoFail(Message msg) {

    }


    /**
     * 超时
     */
    void receiveE1_connectFail() {
        System.out.println("\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffdreceiveE1_connectFail\ufffd\ufffd\ufffd\ufffd");
        // Releases the reader thread and socket and cancels the timer first, so a late timeout
        // cannot fire again on top of the dialog.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
        // Util.detect decides which dialog appears. Both dialogs offer reconnect, which calls
        // initServerConnect, plus a cancel button with no action.
        if (!Util.detect(this)) {
            notNetWork();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showAlertDialog(context, null,
                            getRes(R.string.connectserverfail),
                            getRes(R.string.reconnect), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    initServerConnect();
                                    dialog.dismiss();
                                }
                            }, getRes(R.string.cancel), null);
                }
            });
        }

    }

    /**
     * 登录成功
     */
    void receive03_userLoginSuccessSend04() {
        // After a successful login, asks for both the device list and the group info.
        PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
        PublicCmdHelper.getInstance().sendCmd(new CMD7B_GetAllGroupInfo());

    }

    /**
     * 群组
     */
    void receiveCMD05(Message msg) {
        // Both branches stop the timer and spinner. Only an empty GlobalData.infos also triggers
        // initView.
        if (GlobalData.infos.size() > 0) {
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelProgressDialog();
        } else {
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelProgressDialog();
            this.initView();
        }
    }

    /**
     * 25命令
     */
    void receiveCMD25() {
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
        this.initView();
    }


    /**
     * get resources string by id
     *
     * @param id
     * @return
     */
    protected String getRes(int id) {
        // Returns the string resource for id as plain text, dropping any styling held by the
        // CharSequence.
        return getText(id).toString();
    }


    /**
     * server connect thread
     */
    class Connect2ServerThread extends Thread {
        /**
         * Set from initServerConnect to abandon this attempt. It is checked before each try and
         * before reporting failure.
         */
        public boolean isStop = false;

        @Override
        public void run() {
            int t = 0;

            // Tries up to three connections. Each failure waits 2000 ms before the next try, so a
            // full failure takes about three tries and six seconds.
            while (t < 3) {
                if (isStop) {
                    break;
                }
                try {
                    PublicCmdHelper.getInstance().releaseThread();
                    PublicCmdHelper.getInstance().closeSocket();
                    PublicCmdHelper.getInstance().initConnected(
                            PublicCmdHelper.host, PublicCmdHelper.port);
                    // On success the thread ends without cancelling the timer. Later message hooks
                    // such as receiveCMD25 or receiveCMD05 do that.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the sleep itself is interrupted, t is not increased. The loop then ends
                    // only through isStop or a later success or failure.
                    try {
                        Thread.sleep(2000);
                        t++;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Reached only after all three tries fail, or after isStop breaks the loop. In both
            // cases the timer and spinner are cleared, but failure is reported only when not
            // stopped.
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelProgressDialog();
            if (!isStop)
                receiveE1_connectFail();
        }
    }

    /**
     * 52命令
     */
    void receiveCMD52() {
        // Reconnects on a new thread so the close, the sleep and the connect do not block the main
        // looper.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PublicCmdHelper.getInstance().releaseThread();
                    PublicCmdHelper.getInstance().closeSocket();
                    // Waits CMD52_SLEEP_TIME, 1000 ms, between closing the old socket and opening
                    // the new one.
                    Thread.sleep(CMD52_SLEEP_TIME);
                    PublicCmdHelper.getInstance().initConnected(
                            PublicCmdHelper.host, PublicCmdHelper.port);
                    // The host and port are saved only after initConnected returns without an
                    // exception. A failure goes to receiveE1_connectFail instead.
                    Util.saveHostAndPortToSPF(PublicCmdHelper.host,
                            PublicCmdHelper.port, context);

                } catch (Exception e) {
                    e.printStackTrace();
                    receiveE1_connectFail();
                }

            }
        }).start();

    }

    /**
     * 服务器异常
     *
     * @param msg
     */
    void receiveCMDFF(Message msg) {
        // msg.obj must hold a CMDFF_ServerException for this code; its code indexes the
        // error_code_msg_cn string array.
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        String[] errors = getResources().getStringArray(R.array.error_code_msg_cn);
        try {
            Util.showToast(context, errors[ff.getCode()]);
        } catch (Exception e) {
            // Any code outside the array, for example 12 with a 10-entry array, or a negative
            // code, falls back to the last message in the array.
            Util.showToast(context, errors[errors.length - 1]);
        }
    }


}
