package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.tordelin.electricity.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher opens with its fields; logging in with no user name is refused with a toast. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void loginScreenOpensAndAsksForTheUserName() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.account));
		assertNotNull(login.findViewById(R.id.pwd));

		((Button) login.findViewById(R.id.login_btn)).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
	}
}
