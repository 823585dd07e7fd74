/*
 * Groups Android UI helpers with the saved server address. Every dialog and toast call goes
 * through onMainThread, which runs the work at once on the main thread or posts it there from any
 * other. The one progress dialog and the one alert dialog are held in static fields, so a new one
 * replaces the shown one and the cancel methods reach whichever is open. initHostAndPort reads the
 * "server" preferences file that saveHostAndPortToSPF writes.
 */
package com.tordelin.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tordelin.electricity.network.PublicCmdHelper;

/**
 * Toasts and dialogs that any thread may call (they run on the main thread), the network check,
 * and the server's address as a saved setting.
 */
public class Util {

	private static final String HOST_PORT_FILE = "server";
	private static final String KEY_HOST = "host";
	private static final String KEY_PORT = "port";

	/**
	 * This handler is bound to the main looper, so posted work runs on the UI thread whichever
	 * thread calls.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most one of each dialog exists; these fields are read and written only inside main-thread
	 * runnables, so they need no locking.
	 */
	private static ProgressDialog progressDialog;
	private static AlertDialog alertDialog;

	private static void onMainThread(Runnable r) {
		// Running directly on the main thread keeps the call in order with the caller's own UI
		// work instead of deferring it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/** Loads the server's host and port (defaults GlobalData.HOST and PORT) into PublicCmdHelper. */
	public static void initHostAndPort(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HOST_PORT_FILE, Context.MODE_PRIVATE);
		// Until a host and port are saved, the GlobalData defaults are used.
		PublicCmdHelper.host = sp.getString(KEY_HOST, GlobalData.HOST);
		PublicCmdHelper.port = sp.getInt(KEY_PORT, GlobalData.PORT);
	}

	public static void saveHostAndPortToSPF(String host, int port, Context context) {
		// apply() writes in the background, while the in-memory preferences change at once, so a
		// following initHostAndPort already sees the new values.
		context.getSharedPreferences(HOST_PORT_FILE, Context.MODE_PRIVATE).edit().putString(KEY_HOST, host).putInt(KEY_PORT, port).apply();
	}

	public static void showToast(final Context context, final String msg) {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showProgressDialog(final Context context, final String title, final String msg) {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				// Dismissing the old dialog first keeps a second call from leaving an orphaned
				// dialog on screen.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(context, title, msg);
			}
		});
	}

	public static void cancelProgressDialog() {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	public static void showAlertDialog(final Context context, final String title, final String msg, final String positive,
			final DialogInterface.OnClickListener onPositive, final String negative, final DialogInterface.OnClickListener onNegative) {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				// A new alert replaces any open one, so only the latest question can be answered.
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
						.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
			}
		});
	}

	public static void cancelAllDialog() {
		// The progress dialog is cancelled through its own method; both cancellations post in
		// order, so the progress dialog goes first.
		cancelProgressDialog();
		onMainThread(new Runnable() {
			@Override
			public void run() {
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});
	}

	/** Whether the phone has a network at all. */
	public static boolean detect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network can exist but be unavailable, e.g. when it is blocked; both a null result and
		// a false value give false.
		return info != null && info.isAvailable();
	}
}
