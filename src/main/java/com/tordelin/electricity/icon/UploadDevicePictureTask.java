/*
 * Uploads a bitmap for a device on a background thread. On the main thread, it then posts a
 * success or failure code to each Handler in Notification.callbackHandlers.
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
public class UploadDevicePictureTask extends AsyncTask<Void, Void, String> { // 上传文件类

	private String SUCCESS = "SUCCESS";
	private final String TAG = this.getClass().getName();

	
	private Bitmap bitmap;
	private String userName;
	private String deviceSn;

	public UploadDevicePictureTask(Bitmap bitmap, String userName, String deviceSn) {
		this.bitmap = bitmap;
		this.deviceSn = deviceSn;
		this.userName = userName;
	}

	@Override
	protected String doInBackground(Void... params) {
		Log.i("", "Begin UploadPhoto....");
		// Success is reported only when this string equals "SUCCESS" exactly; null or any other
		// value counts as failure.
		return HttpUtil.uploadDeviceByBitmap(bitmap, userName, deviceSn);
	}

	@Override
	protected void onPostExecute(String result) {// 上传完后通知各Handler
		if (SUCCESS.equals(result)) {
			sendResult2Handler(MessageElementSet.ARG1_UPLOAD_DEVICE_PHOTO_SUCCESS);
			Log.i("", "UPLOAD SUCCESS :" + deviceSn);
		} else {
			sendResult2Handler(MessageElementSet.ARG1_UPLOAD_DEVICE_PHOTO_FAIL);
			Log.i("", "UPLOAD FAIL :" + deviceSn);
		}
	}

	private void sendResult2Handler(int arg1) {
		Message msg;
		// Each handler gets its own new Message carrying only arg1, with no serial, so receivers
		// cannot tell from the message which device it was.
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			msg = new Message();
			msg.arg1 = arg1;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(msg);
		}
	}
}
