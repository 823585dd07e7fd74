/*
 * Works the main screen after a real login. It moves the socket selection, switches a socket on
 * and off and switches a whole group. It also opens the settings tab with its version and sign-out
 * dialogs. Each switch is checked twice: in the button's background resource, and in the state
 * string the cloud stub stores for the socket, waiting until both agree. Groups are added to the
 * stub before logging in, so the group tab lists them.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.stubs.CloudServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: the main screen's sockets, groups and settings. */
public class MainScreenTest extends AppTest {

	/**
	 * Reads the drawable resource id the open button's background was created from. This is how
	 * the test tells the open_btn picture from the close_btn one without comparing bitmaps.
	 */
	static int shownButton(MainActivity main) {
		return shadowOf(main.findViewById(R.id.open_btn).getBackground()).getCreatedFromResId();
	}

	/**
	 * Looks up the state string the cloud stub holds for one socket of one user. An unknown user
	 * or id throws NullPointerException instead of returning null.
	 */
	private String state(String user, String id) {
		return cloud.users.get(user).sockets.get(id).getState();
	}

	@Test
	public void selectedSocketIsSwitched() {
		MainActivity main = LoginTest.logIn("alice", "alice123");
		Gallery gallery = main.findViewById(R.id.gallery);
		// At login the first socket is selected and the button shows the open_btn drawable.
		assertEquals(R.drawable.open_btn, shownButton(main));

		// The right arrow moves the selection from position 0 to position 1, the heater.
		click(main, R.id.right_btn);
		assertEquals(1, gallery.getSelectedItemPosition());
		click(main, R.id.open_btn);
		// The reply arrives asynchronously, so the test waits until both the button and the
		// server's state, which begins "01" here, have changed.
		await("the heater switched on", () -> shownButton(main) == R.drawable.open_btn && state("alice", "00112233445566").startsWith("01"));

		click(main, R.id.open_btn);
		// A second tap switches the heater off, with the close_btn drawable and a state beginning
		// "00".
		await("the heater switched off", () -> shownButton(main) == R.drawable.close_btn);
		assertTrue(state("alice", "00112233445566").startsWith("00"));

		click(main, R.id.left_btn);
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void groupTabSwitchesAWholeGroup() {
		CloudServer.User alice = cloud.users.get("alice");
		cloud.addGroup(alice, "Living room", Arrays.asList("00A1B2C3D4E5F6", "00112233445566"));
		MainActivity main = LoginTest.logIn("alice", "alice123");

		click(main, R.id.group_layout);
		Gallery gallery = main.findViewById(R.id.gallery);
		// The gallery holds the one group plus an extra item for adding a group, hence 2.
		assertEquals("the group and the add item", 2, gallery.getCount());
		await("the group shown", () -> gallery.getSelectedView() != null);
		assertEquals("Living room", ((TextView) gallery.getSelectedView().findViewById(R.id.item_name)).getText().toString());

		click(main, R.id.open_btn);
		// One tap sends the group's switch. The test waits until the server holds these two states
		// for the two sockets and the button shows close_btn.
		await("the group switched", () -> state("alice", "00A1B2C3D4E5F6").startsWith("00") && state("alice", "00112233445566").startsWith("01")
				&& shownButton(main) == R.drawable.close_btn);
	}

	@Test
	public void settingsShowTheVersionAndAskBeforeSigningOut() {
		MainActivity main = LoginTest.logIn("alice", "alice123");
		click(main, R.id.setting_layout);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rightlayout).getVisibility());

		click(main, R.id.version_layout);
		assertEquals("Version:1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The version dialog is closed first, so that the dialog checked next is only the one the
		// sign-out button opens.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		click(main, R.id.sign_out_btn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("Sign out?", shadowOf(ask).getTitle().toString());
	}
}
