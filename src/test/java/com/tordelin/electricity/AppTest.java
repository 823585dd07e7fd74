package com.tordelin.electricity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tordelin.electricity.network.Notification;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.stubs.CloudServer;
import com.tordelin.util.GlobalData;
import com.tordelin.util.TimerTaskHelper;
import com.tordelin.util.Util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An app test: the cloud stand-in runs in-process on free loopback ports with the sample
 * accounts, and the app is pointed at it through its saved server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CloudServer cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = newCloud();
		// The path is relative to the working directory the tests run in.
		try (Reader r = new InputStreamReader(new java.io.FileInputStream("stubs/accounts.json"), StandardCharsets.UTF_8)) {
			cloud.load(r);
		}
		// Port 0 lets the system pick free ports; getPort reads back the chosen one.
		cloud.start(0, 0, pingMillis());
		Util.saveHostAndPortToSPF("127.0.0.1", cloud.getPort(), RuntimeEnvironment.getApplication());
	}

	protected CloudServer newCloud() {
		return new CloudServer();
	}

	/** How often the stand-in pings (CMDFB); 0 for never. */
	protected long pingMillis() {
		return 0;
	}

	@After
	public void stopAll() throws Exception {
		// The helpers and static maps outlive a test; they are cleared so the next test starts
		// fresh.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Notification.callbackHandlers.clear();
		GlobalData.infos.clear();
		GlobalData.groups.clear();
		GlobalData.timerMap.clear();
		// Stopped last, after the app's socket is closed.
		cloud.stop();
	}

	/** Lets the main looper run until the condition holds, for at most 10 seconds. */
	protected static void await(String what, BooleanSupplier condition) {
		await(what, 10, condition);
	}

	protected static void await(String what, int seconds, BooleanSupplier condition) {
		// The long multiply keeps large second counts from overflowing int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			// Posted work runs only when the looper is idled; without this, callbacks never fire.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting for: " + what);
	}

	protected static void awaitToast(String text) {
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the launcher and, by a click on the view, the screen it starts. */
	protected static <T extends Activity> T fromLogin(int id, Class<T> screen) {
		Activity login = org.robolectric.Robolectric.buildActivity(com.tordelin.electricity.activity.LoginActivity.class).setup().get();
		click(login, id);
		// Built from the intent the launcher's click started, so its extras reach the screen.
		return org.robolectric.Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Taps the picture of the gallery's item at that position. */
	protected static void tapItem(Activity main, int position) {
		android.widget.Gallery gallery = main.findViewById(R.id.gallery);
		gallery.setSelection(position);
		// The gallery lays out its selection later; the selected view is null until then.
		await("item " + position + " shown", () -> gallery.getSelectedView() != null && gallery.getSelectedItemPosition() == position);
		click(main, gallery.getSelectedView().findViewById(R.id.item_icon));
	}

	/** The screen that the activity has started, built and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void click(Activity a, View v) {
		v.performClick();
		// Runs what the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		// Runs what the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
