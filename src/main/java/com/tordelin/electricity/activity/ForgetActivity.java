/*
 * Sends CMD60_ForgetPwd for the entered email and reports the server's reply. A submit with a
 * non-blank email calls initServerConnect; receive74_doLogin then sends the request with the
 * stored user name, and viewListerner handles what comes back. The timer and dialogs live in the
 * shared TimerTaskHelper and Util singletons, so each reply and failure path cancels them itself.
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
import com.tordelin.util.SharePreferenceUtil;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;
import com.valrirex.protocol.app.cmd.client.CMD60_ForgetPwd;

public class ForgetActivity extends ParActivity implements View.OnClickListener{
	private ImageView back_btn;
	private Button submit_btn;
	private EditText email;
	private MyApplication myApplication;
	private SharePreferenceUtil sPreferenceUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_layout);
		init();
		setCallbackListerner(viewListerner);
	}

	protected void init() {
		back_btn=(ImageView) findViewById(R.id.back_btn);
		submit_btn=(Button) findViewById(R.id.submit);
		email=(EditText) findViewById(R.id.email);
		submit_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	/**
	 * Any server reply stops the pending timer and closes dialogs first; only reply CMD61 closes the
	 * screen, other codes leave the user here to retry.
	 */
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelAllDialog();
			switch (msg.arg1) {
			case ARG1_61:
				Util.showToast(context, "Email has sended!");
				ForgetActivity.this.onBackPressed();
				break;
			default:
				;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit:
			// Trimmed first, so an entry made only of spaces counts as empty and is rejected.
			String emailString=email.getText().toString().trim();
			if(emailString==null||"".equals(emailString)){//邮箱地址不能为空
				Toast.makeText(this, getResources().getString(R.string.email_msg), Toast.LENGTH_SHORT).show();
				return;
			}
			// The request is not sent here; receive74_doLogin sends it later and reads the email
			// field again at that moment.
			initServerConnect();//连接服务器
			break;
		}
	}
	
	/**
	 * Clears the progress dialog, the helper's thread, its socket and the timer before the parent
	 * handles the failure.
	 */
	void receiveE1_connectFail() {
		Util.cancelProgressDialog();
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		super.receiveE1_connectFail();
	}
	
	/**
	 * login receive CMD74
	 */
	void receive74_doLogin() {
		// The application and its preference helper are fetched on the first call and reused on
		// later ones.
		if (myApplication == null) {
			 myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}
		String user_phone = sPreferenceUtil.getName();
		try {
		// The dialog stays up until a reply, CMDFF or a failure cancels it.
		Util.showProgressDialog(context, null,"Senc...");
			PublicCmdHelper.getInstance().sendCmd(new CMD60_ForgetPwd(user_phone,email.getText().toString().trim()));
		} catch (Exception e) {
			// If the send throws, no reply will come to clear the timer and dialog, so they are
			// cleared here.
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelProgressDialog();
			Util.showToast(context, "Connected failed!");
			e.printStackTrace();
		}
	}
		
	void receiveCMDFF(Message msg) {
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		super.receiveCMDFF(msg);
	}
	
}
