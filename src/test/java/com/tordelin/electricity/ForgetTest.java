/*
 * Robolectric tests of the forgotten-password screen opened from the login screen. A filled email
 * brings a success toast and closes the screen; an empty one brings a short toast asking for it.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.tordelin.electricity.activity.ForgetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a forgotten password. */
public class ForgetTest extends AppTest {

	@Test
	public void passwordMailIsSent() {
		// fromLogin clicks this row on a freshly built login screen and builds the screen it
		// starts.
		ForgetActivity forget = fromLogin(R.id.forget_layout, ForgetActivity.class);
		type(forget, R.id.email, "alice@example.com");
		click(forget, R.id.submit);
		awaitToast("Email has sended!");
		assertTrue(forget.isFinishing());
	}

	@Test
	public void emptyEmailIsAskedFor() {
		ForgetActivity forget = fromLogin(R.id.forget_layout, ForgetActivity.class);
		click(forget, R.id.submit);
		awaitToast("Please enter an email");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
