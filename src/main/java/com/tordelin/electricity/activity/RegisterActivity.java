/*
 * Registration screen. Leaving the name field connects to the server, and the login-step hook
 * receive74_doLogin then sends either a name check or the registration itself, depending on
 * isChecked. A name-usable reply sets isChecked and shows a tick. A register-success reply closes
 * the socket and leaves the screen. The register button validates the password, email and name,
 * then sends CMD0A_Register at once when connected, or reconnects first.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.client.CMD0A_Register;
import com.valrirex.protocol.app.cmd.client.CMD66_CheckUsername;

public class RegisterActivity extends ParActivity implements View.OnClickListener {

    private ImageView back_btn,checkIM;
    private Button register_btn;
    private EditText name, pwd, email;
    private TextView name_msg,email_msg;
    /**
     * True only after the server has accepted the current name. It decides whether
     * receive74_doLogin registers or checks the name, and whether a server error is shown as "name
     * used".
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        init();
        this.setCallbackListerner(viewListerner);
    }

    protected void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        name = (EditText) findViewById(R.id.account);
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String account = name.getText().toString();
                    if(account!=null&&!account.equals("")){
                        isChecked = false;// a changed name is checked again before it registers
                        // Opens a fresh connection. Once the ARG1_74 message arrives,
                        // receive74_doLogin sends the name check because isChecked is now false.
                        initServerConnect();
                    }else{
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.account_msg), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        pwd = (EditText) findViewById(R.id.pwd);
        email = (EditText) findViewById(R.id.email);
        name_msg = (TextView) findViewById(R.id.account_msg);
        email_msg = (TextView) findViewById(R.id.email_msg);
        checkIM = (ImageView) findViewById(R.id.checkIm);
        register_btn = (Button) findViewById(R.id.register_btn);
        back_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }


    /**
     * Leaving this screen drops the connection and timer that the name check or registration
     * opened.
     */
    @Override
    public void onBackPressed() {
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.register_btn:
                String password = pwd.getText().toString();
                // Fields are checked in the order password, email, name. The first empty one shows
                // its own toast and stops the submit. Values are not trimmed here.
                if(password!=null&&!"".equals(password)){

                    //判断邮箱
                    String emailString = email.getText().toString();
                    if(emailString!=null&&!"".equals(emailString)){
                        String username = name.getText().toString();
                        if(username!=null&&!"".equals(username)){
                            // When already connected, registration is sent directly whether or not
                            // the name has been checked.
                            if (PublicCmdHelper.getInstance().isConnected()) {
                                PublicCmdHelper.getInstance().sendCmd(new CMD0A_Register(name.getText().toString(),
                                        pwd.getText().toString(), "", email.getText().toString()));
                            } else {
                                // Without a connection, registration goes out later from
                                // receive74_doLogin, and only if isChecked is true; otherwise a
                                // name check is sent.
                                this.initServerConnect();

                            }
                        }else{
                            Toast.makeText(RegisterActivity.this,getResources().getString(R.string.account_msg) , Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.email_msg), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(RegisterActivity.this,getResources().getString(R.string.pwd_msg) , Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {

        @Override
        public void viewOperator(Message msg) {
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelAllDialog();
            switch (msg.arg1) {
                case ARG1_67:
                    // Marks the name as accepted so the next connection cycle registers instead of
                    // checking again.
                    isChecked = true;
                    name_msg.setText("The name can be used!");
                    Util.cancelProgressDialog();
                    TimerTaskHelper.getInstance().cancelTimer();
                    checkIM.setVisibility(View.VISIBLE);
                    break;

                case ARG1_0B:

                    Util.showToast(context, "Register success!");
                    // onBackPressed also closes the socket and cancels the timer before finishing.
                    onBackPressed();
                    break;

                default:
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

    /**
     * Replaces the base login step: this screen sends its own request when the ARG1_74 message
     * arrives instead of logging in with stored credentials.
     */
    @Override
    void receive74_doLogin() {
        try {
            if (isChecked) {
                Util.showProgressDialog(context, null, "Register...");
                PublicCmdHelper.getInstance().sendCmd(new CMD0A_Register(name.getText().toString(),
                        pwd.getText().toString(), "", email.getText().toString()));
            } else {
                Util.showProgressDialog(context, null, "Checking...");
                PublicCmdHelper.getInstance().sendCmd(new CMD66_CheckUsername(name.getText().toString()));

            }
        } catch (Exception e) {
            // If building or sending the request throws, the timer and spinner are cleared and a
            // short failure toast is shown.
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelProgressDialog();
            Util.showToast(context, "Connected failed!");
            e.printStackTrace();
        }
    }

    @Override
    void receiveCMDFF(Message msg) {
        TimerTaskHelper.getInstance().cancelTimer();
        Util.cancelProgressDialog();
        // Before the name has been accepted, any server error is taken as the name being in use.
        // The base class then adds the toast for the error code.
        if (!isChecked)
            name_msg.setText("The name has been used!");
        super.receiveCMDFF(msg);
    }


}
