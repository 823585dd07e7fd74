/*
 * Robolectric tests of the details screen opened by tapping a socket in the main gallery. Renaming
 * saves the name on the cloud server and shows it in the gallery; deleting, after a confirm
 * dialog, removes the socket on the server.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.TextView;

import com.tordelin.electricity.activity.DeviceInfoActivity;
import com.tordelin.electricity.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: a socket's details, opened by tapping it on the main screen. */
public class DeviceInfoTest extends AppTest {

	@Test
	public void socketIsRenamed() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		// Position 0 is the lamp, 00A1B2C3D4E5F6; the next test's position 1 is 00112233445566.
		tapItem(main.get(), 0);
		main.pause();
		DeviceInfoActivity details = next(main.get(), DeviceInfoActivity.class);
		assertEquals("Lamp", ((TextView) details.findViewById(R.id.device_name)).getText().toString());

		type(details, R.id.edit_name, "Desk lamp");
		click(details, R.id.save_btn);
		awaitToast("success");
		assertTrue(details.isFinishing());
		assertEquals("Desk lamp", cloud.users.get("alice").sockets.get("00A1B2C3D4E5F6").getName());

		main.resume();
		Gallery gallery = main.get().findViewById(R.id.gallery);
		// Waits because the gallery redraws the selected item only after the main screen resumes.
		await("new name shown", () -> gallery.getSelectedView() != null
				&& "Desk lamp".equals(((TextView) gallery.getSelectedView().findViewById(R.id.item_name)).getText().toString()));
	}

	@Test
	public void socketIsDeletedAfterAsking() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		tapItem(main.get(), 1);
		main.pause();
		DeviceInfoActivity details = next(main.get(), DeviceInfoActivity.class);

		click(details, R.id.del_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await("details closed", details::isFinishing);
		assertFalse(cloud.users.get("alice").sockets.containsKey("00112233445566"));

		main.resume();
		// Two sample sockets less the deleted one leave one item.
		assertEquals(1, ((Gallery) main.get().findViewById(R.id.gallery)).getCount());
	}
}
