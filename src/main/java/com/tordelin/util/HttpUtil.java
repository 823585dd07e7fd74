package com.tordelin.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of sockets and groups: kept on the phone under SAVE_PATH, and on the image server
 * that the cloud server names in CMD74 (GlobalData.imageServer), at
 * {@code <imageServer>/device/<user>/<id>} and {@code <imageServer>/group/<user>/<groupId>}.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final String SUCCESS = "SUCCESS";
	private static final String FAILED = "FAILED";

	/**
	 * Read once, when the class loads.
	 */
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getPath();

	/** Saves the bitmap as a PNG file; its path, or null when it can't be written. */
	public static String saveBitmap2PNG(Bitmap bitmap, String dir, String fileName) {
		File file = new File(dir, fileName);
		// Creates the directory, including a fileName's own subfolders. If this fails, the open
		// below throws and the method returns null.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			Log.e(TAG, "save " + file + " failed", e);
			return null;
		}
	}

	/**
	 * Returns null on a network error. The response's entity is left for the caller to read.
	 */
	public static HttpResponse loadDevicePhoto(String userName, String deviceSn) {
		return get("/device/" + userName + "/" + deviceSn);
	}

	public static HttpResponse loadGroupPhoto(String userName, String groupId) {
		return get("/group/" + userName + "/" + groupId);
	}

	public static String uploadDeviceByBitmap(Bitmap bitmap, String userName, String deviceSn) {
		return upload(bitmap, "/device/" + userName + "/" + deviceSn);
	}

	public static String uploadGroupByBitmap(Bitmap bitmap, String userName, String groupId) {
		return upload(bitmap, "/group/" + userName + "/" + groupId);
	}

	/**
	 * A client for plain http only: Android's own copies of some org.apache.http classes lack
	 * what httpclient's TLS set-up needs, and the image server speaks http.
	 */
	private static CloseableHttpClient client() {
		// Each call builds a new client around a single-connection manager.
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
	}

	private static HttpResponse get(String path) {
		try {
			// The user and id go into the URI unescaped, so they must already be valid URI
			// characters.
			return client().execute(new HttpGet(GlobalData.imageServer + path));
		} catch (IOException e) {
			Log.e(TAG, "load " + path + " failed", e);
			return null;
		}
	}

	private static String upload(Bitmap bitmap, String path) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The whole picture is encoded as a lossless PNG in memory before it is sent.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpPost post = new HttpPost(GlobalData.imageServer + path);
		post.setEntity(new ByteArrayEntity(png.toByteArray(), ContentType.create("image/png")));
		try {
			HttpResponse response = client().execute(post);
			// Reading the entity to its end releases the connection.
			EntityUtils.consume(response.getEntity());
			// Only status 200 counts as SUCCESS, so any other code, even another 2xx, gives
			// FAILED.
			return response.getStatusLine().getStatusCode() == 200 ? SUCCESS : FAILED;
		} catch (IOException e) {
			Log.e(TAG, "upload " + path + " failed", e);
			// Network errors become FAILED instead of being thrown.
			return FAILED;
		}
	}
}
