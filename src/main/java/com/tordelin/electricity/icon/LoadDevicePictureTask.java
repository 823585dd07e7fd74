/*
 * Downloads a device photo off the main thread, decodes it and saves it as a PNG named after the
 * device serial under HttpUtil.SAVE_PATH. doInBackground returns SUCCESS or FAILED. onPostExecute
 * runs on the main thread, turns that result into a success or failure code, and posts it with the
 * serial to each Handler in Notification.callbackHandlers.
 */
package com.tordelin.electricity.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tordelin.electricity.network.MessageElementSet;
import com.tordelin.electricity.network.Notification;
import com.tordelin.util.HttpUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 下载图片的任务
 * 
 */
public class LoadDevicePictureTask extends AsyncTask<Void, Void, String>{

	private String SUCCESS = "SUCCESS";
	private String FAILED = "FAILED";
	
	private final String TAG = this.getClass().getName();
	
	private String deviceSn;
	private String userName;
	private Context context;  //上下文环境

	public LoadDevicePictureTask(Context context, String userName,String deviceSn) {
		this.context = context;
		this.userName = userName;
		this.deviceSn = deviceSn;
	}

	@Override
	protected String doInBackground(Void... params) {

		HttpResponse response = HttpUtil.loadDevicePhoto(userName, deviceSn);
		// A null response, bytes that do not decode to a bitmap, a null save path and an
		// IOException all end in FAILED.
		if (response == null) {
			return FAILED;
		}
		byte[] b;
		try {
			b = EntityUtils.toByteArray(response.getEntity());
			Bitmap mBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			if (mBitmap == null) {
				return FAILED;
			}
			Log.i("", "\ufffd\ufffd\ufffdbitmap;width:" + mBitmap.getWidth() + " height:" + mBitmap.getHeight());
			String fileName = deviceSn + ".png";
			String path = HttpUtil.saveBitmap2PNG(mBitmap, HttpUtil.SAVE_PATH, fileName);
			if (path != null) {
				return SUCCESS;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return FAILED;
	}

	@Override
	protected void onPostExecute(String result) {
		// The serial travels in obj, so receivers can tell which device's photo finished.
		if (SUCCESS.equals(result)) {
			sendResult2Handler(MessageElementSet.ARG1_LOAD_DEVICE_PHOTO_SUCCESS, deviceSn);
			Log.i(TAG, "SUCCESS");
		} else {
			Log.i(TAG, "FAILED");
			sendResult2Handler(MessageElementSet.ARG1_LOAD_DEVICE_PHOTO_FAIL, deviceSn);
		}
	}
	
	private void sendResult2Handler(int arg1, Object obj) {
		Message msg;
		// Walks the shared handler list from last to first and builds a fresh Message for each
		// handler, because one Message can be queued only once.
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			msg = new Message();
			msg.arg1 = arg1;
			msg.obj = obj;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(msg);
		}
	}
}
