/*
 * Wraps a what code and a String payload in a new Message and sends it to the given Handler, which
 * handles it on its own thread.
 */
package com.tordelin.util;

import android.os.Handler;
import android.os.Message;

public class SendMsg2UIUtil {
	public static void sendMsg2UI(Handler handler,int msg_what,String obj){
		Message msg = new Message();
		msg.what = msg_what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
