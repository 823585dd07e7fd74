/*
 * Screen for changing the logged-in user's password. On submit it checks that both trimmed fields
 * are non-empty and sends a CMD58_ChangePwd through PublicCmdHelper. ParActivity's handler then
 * routes the reply: code ARG1_59 shows a success toast and leaves the screen. Server errors and
 * connection failures clear this screen's timer and dialog first, then fall through to the base
 * hooks.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.client.CMD58_ChangePwd;

public class ModifyPassActivity extends ParActivity implements View.OnClickListener {

    private ImageView back_btn;
    private Button submit_btn;
    private EditText oldPass, newPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifypass_layout);
        init();
        // Registered after init. The listener only receives arg1 codes that ParActivity's own
        // switch does not handle.
        this.setCallbackListerner(viewListerner);
    }

    protected void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        submit_btn = (Button) findViewById(R.id.submit);
        oldPass = (EditText) findViewById(R.id.oldpass);
        newPass = (EditText) findViewById(R.id.newpass);
        submit_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit:
                // Both fields are trimmed, so a field holding only spaces counts as empty and gets
                // the pwd_msg toast.
                String oldpass = oldPass.getText().toString().trim();
                if(oldpass!=null&&!"".equals(oldpass)){
                    String newpass = newPass.getText().toString().trim();
                    if(newpass!=null&&!"".equals(newpass)){
                        // The constructor takes the new password before the old one. The user name
                        // comes from GlobalData.username, not from this screen.
                        CMD58_ChangePwd cmd58 = new CMD58_ChangePwd(GlobalData.username,newpass,oldpass);
                    PublicCmdHelper.getInstance().sendCmd(cmd58);
                    }else{
                        Toast.makeText(this, getResources().getString(R.string.pwd_msg), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.pwd_msg), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }


    ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {


        @Override
        public void viewOperator(Message msg) {
            // Any reply that reaches this listener ends the pending request, so the timer and all
            // dialogs are cleared before arg1 is checked.
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelAllDialog();
            switch (msg.arg1) {
                case ARG1_59:

                    Util.showToast(context,getRes(R.string.success));
                    onBackPressed() ;
                    break;

            }
        }
    };

    @Override
    void receiveE1_connectFail() {
        Util.cancelProgressDialog();
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        super.receiveE1_connectFail();
    }

    @Override
    void receiveCMDFF(Message msg) {
        // Stops the timeout and the spinner before the base class turns the server error code into
        // a toast.
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
        super.receiveCMDFF(msg);
    }



}
