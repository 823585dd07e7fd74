/*
 * Changes alice's password through the screen reached from the settings tab. Each case logs in,
 * opens settings and the password row, then pauses the main screen the way the platform does when
 * a new screen starts over it. The screen's result is checked in its toast, in the password the
 * cloud stub stores and, on success, in a login with the new password.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.electricity.activity.ModifyPassActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 10: change the password, from the settings tab. */
public class ModifyPassTest extends AppTest {

	/**
	 * Needs the controller rather than the screen alone, because pausing the main screen requires
	 * it.
	 */
	private ModifyPassActivity openFromSettings() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		click(main.get(), R.id.setting_layout);
		click(main.get(), R.id.pwd_layout);
		main.pause();
		// next builds the screen the main screen has just started, from its queued intent.
		return next(main.get(), ModifyPassActivity.class);
	}

	@Test
	public void newPasswordLogsIn() {
		ModifyPassActivity modify = openFromSettings();
		type(modify, R.id.oldpass, "alice123");
		type(modify, R.id.newpass, "wonderland");
		click(modify, R.id.submit);
		awaitToast("success");
		// The screen closes itself on success.
		assertTrue(modify.isFinishing());
		assertEquals("wonderland", cloud.users.get("alice").pass);
		// This login only passes if the server accepted the new password, because openMain asserts
		// that the main screen opens.
		LoginTest.logIn("alice", "wonderland");
	}

	@Test
	public void wrongOldPasswordShowsTheServersMessage() {
		ModifyPassActivity modify = openFromSettings();
		type(modify, R.id.oldpass, "guess");
		type(modify, R.id.newpass, "wonderland");
		click(modify, R.id.submit);
		awaitToast("Wrong password");
		// A refused change leaves the stored password as it was.
		assertEquals("alice123", cloud.users.get("alice").pass);
	}

	@Test
	public void emptyFieldIsAskedFor() {
		ModifyPassActivity modify = openFromSettings();
		type(modify, R.id.oldpass, "alice123");
		// The new password is never typed, so the empty field is caught before any request.
		click(modify, R.id.submit);
		awaitToast("Please enter a password");
	}
}
