/*
 * Drives the login screen under Robolectric without a server to check two things. The first is
 * that its two input fields exist and that an empty user name is refused with a toast. The second
 * is that an application-wide lifecycle listener records exactly the platform's start, resume,
 * pause and stop, in that order, for one login screen.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Button;

import com.tordelin.electricity.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher opens with its fields; logging in with no user name is refused with a toast. Its
 * screens pass through the platform's start and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void loginScreenOpensAndAsksForTheUserName() {
		// setup() runs the screen through create, start and resume, so its views exist and its
		// click listeners are attached before they are looked up.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.account));
		assertNotNull(login.findViewById(R.id.pwd));

		((Button) login.findViewById(R.id.login_btn)).performClick();
		// The toast is shown from work posted to the main looper, so the looper is drained first;
		// without this the latest toast could still be unset.
		ShadowLooper.idleMainLooper();
		// This is the exact text the screen shows when the user name is missing.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screensStartAndStopAsScreens() {
		List<String> seen = new ArrayList<>();
		// The callbacks are registered before the screen is built so that its whole run is
		// recorded. Create is ignored, so the list starts at "started".
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) { seen.add("started"); }
			public void onActivityResumed(Activity a) { seen.add("resumed"); }
			public void onActivityPaused(Activity a) { seen.add("paused"); }
			public void onActivityStopped(Activity a) { seen.add("stopped"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		// setup() adds started and resumed, then pause() and stop() add the other two.
		Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
		// The whole list is compared, so an extra or repeated start or resume also fails the test.
		assertEquals(Arrays.asList("started", "resumed", "paused", "stopped"), seen);
	}
}
