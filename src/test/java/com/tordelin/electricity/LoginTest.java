/*
 * Logs in from the launcher and checks where each answer leads. The shared openMain helper types
 * the name and password and taps login, then waits for the screen to start another one. It checks
 * that this is the main screen and that the login screen closed, and builds the main screen from
 * that same intent. Other test classes reuse the helper to begin at the main screen. The failing
 * cases stay on the login screen and expect a toast.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.tordelin.electricity.activity.LoginActivity;
import com.tordelin.electricity.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: log in from the launcher. */
public class LoginTest extends AppTest {

	/** Logs in from the launcher and returns the main screen that opens. */
	static MainActivity logIn(String user, String pass) {
		// get() gives the screen that openMain has already run through setup, for tests that never
		// pause or resume it.
		return openMain(user, pass).get();
	}

	/** Logs in from the launcher; the main screen that opens, to pause and resume. */
	static ActivityController<MainActivity> openMain(String user, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, user);
		type(login, R.id.pwd, pass);
		click(login, R.id.login_btn);
		// The login answer comes back asynchronously, so the helper waits for a started screen.
		// peek leaves the intent queued for the next line.
		await("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		// This takes the intent off the queue, so a later peek in the same test sees only screens
		// started after this one.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Building with the intent the login screen sent gives the main screen the same extras it
		// would get on a device. The controller is returned so callers can pause it when it starts
		// another screen.
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void loginOpensTheMainScreenWithTheAccountsSockets() {
		MainActivity main = logIn("alice", "alice123");
		Gallery gallery = main.findViewById(R.id.gallery);
		// The stub server gives alice two sockets, and the gallery shows one item for each.
		assertEquals(2, gallery.getCount());
		gallery.setSelection(1);
		// The selected view stays null until the gallery has laid itself out after setSelection,
		// hence the wait.
		await("gallery laid out", () -> gallery.getSelectedView() != null);
		assertEquals("Heater", ((TextView) gallery.getSelectedView().findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, "alice");
		type(login, R.id.pwd, "nope");
		click(login, R.id.login_btn);
		awaitToast("Wrong password");
		// After a refused login no screen has been started, so the user stays on the launcher.
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsAskedFor() {
		// The password is typed as an empty string on purpose, so the screen's own check refuses
		// it before any request.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, "alice");
		type(login, R.id.pwd, "");
		click(login, R.id.login_btn);
		awaitToast("请输入密码");
	}
}
