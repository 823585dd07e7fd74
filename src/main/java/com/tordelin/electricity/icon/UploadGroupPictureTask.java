/*
 * Uploads a bitmap for a group on a background thread. On the main thread, it then posts a success
 * or failure code to each Handler in Notification.callbackHandlers.
 */
package com.tordelin.electricity.icon;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tordelin.electricity.network.MessageElementSet;
import com.tordelin.electricity.network.Notification;
import com.tordelin.util.HttpUtil;

/**
 * 上传图片的任务
 * 
 */
public class UploadGroupPictureTask extends AsyncTask<Void, Void, String> { // 上传文件类

	private String SUCCESS = "SUCCESS";
	private final String TAG = this.getClass().getName();
	
	private Bitmap bitmap;
	private String userName;
	private String groupID;

	public UploadGroupPictureTask(Bitmap bitmap, String userName, String groupID) {
		this.bitmap = bitmap;
		this.userName = userName;
		this.groupID = groupID;
	}

	@Override
	protected String doInBackground(Void... params) {
		Log.i("", "Begin UploadPhoto....");
		// Success requires this string to equal "SUCCESS" exactly; null or any other value reports
		// failure.
		return HttpUtil.uploadGroupByBitmap(bitmap, userName, groupID);
	}

	@Override
	protected void onPostExecute(String result) {// 上传完后通知各Handler
		Log.i("", "UPloadUser onpostExecute");
		if (SUCCESS.equals(result)) {
			sendResult2Handler(MessageElementSet.ARG1_UPLOAD_PHOTO_SUCCESS);
			Log.i("", "");
		} else {
			sendResult2Handler(MessageElementSet.ARG1_UPLOAD_PHOTO_FAIL);
			Log.i("", "");
		}
	}

	private void sendResult2Handler(int arg1) {
		Message msg;
		// A fresh Message carrying only arg1 is built for each handler, walking from last to
		// first, since one Message can be queued only once.
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			msg = new Message();
			msg.arg1 = arg1;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(msg);
		}
	}
}
