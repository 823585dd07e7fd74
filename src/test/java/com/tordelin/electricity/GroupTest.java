/*
 * Robolectric tests of groups of sockets from the main screen's group tab. openGroup logs in,
 * switches to the group tab, taps an item and builds the GroupActivity it starts. With no groups,
 * position 0 is the add item; after livingRoom seeds a group on the cloud server, position 0 is
 * that group. The tests read the saved name and sockets from the server's Group, then check the
 * gallery. Removals are confirmed through the latest alert dialog.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelin.electricity.activity.DeviceListActivity;
import com.tordelin.electricity.activity.GroupActivity;
import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.stubs.CloudServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: groups, from the main screen's group tab. */
public class GroupTest extends AppTest {

	private static final String LAMP = "00A1B2C3D4E5F6", HEATER = "00112233445566";

	private ActivityController<MainActivity> main;

	/** The group tab's item at that position (the last is the add item), tapped. */
	private ActivityController<GroupActivity> openGroup(int position) {
		main = LoginTest.openMain("alice", "alice123");
		click(main.get(), R.id.group_layout);
		tapItem(main.get(), position);
		main.pause();
		// Built straight from the started intent, without next's class check; setup brings it to
		// resumed.
		return org.robolectric.Robolectric.buildActivity(GroupActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
	}

	private CloudServer.Group livingRoom() {
		// Seeded before login, so the app gets the group with the account's data. The returned
		// Group is the server's own object, read afterwards for changes.
		return cloud.addGroup(cloud.users.get("alice"), "Living room", Arrays.asList(LAMP, HEATER));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Opens the socket picker, taps its shown rows at those positions, and comes back. */
	private static void pick(ActivityController<GroupActivity> group, int... positions) {
		click(group.get(), R.id.add_btn);
		group.pause();
		DeviceListActivity pick = next(group.get(), DeviceListActivity.class);
		ListView sockets = pick.getListView();
		for (int i : positions) {
			// Idles the looper before each tap so that the rows are laid out and the previous tap
			// is handled. getChildAt takes shown rows only.
			shadowOf(Looper.getMainLooper()).idle();
			sockets.performItemClick(sockets.getChildAt(i), i, 0);
		}
		pick.finish();
		// Resuming the group screen after the picker finishes is where the tests then count the
		// picked sockets.
		group.resume();
	}

	@Test
	public void groupIsCreatedWithPickedSockets() {
		ActivityController<GroupActivity> group = openGroup(0);
		type(group.get(), R.id.group_edit, "Bedroom");
		pick(group, 0);
		assertEquals(1, ((ListView) group.get().findViewById(R.id.list)).getAdapter().getCount());
		// the picker, opened again, keeps the first pick: tapped, it is unticked, then ticked again
		pick(group, 0, 0, 1);
		assertEquals(2, ((ListView) group.get().findViewById(R.id.list)).getAdapter().getCount());

		click(group.get(), R.id.save_btn);
		await("group saved", () -> group.get().isFinishing());
		CloudServer.Group bedroom = cloud.users.get("alice").groups.values().iterator().next();
		assertEquals("Bedroom", bedroom.name);
		// The saved order follows the picking order: the lamp at row 0, then the heater.
		assertEquals(Arrays.asList(LAMP, HEATER), bedroom.socketIds);

		main.resume();
		Gallery gallery = main.get().findViewById(R.id.gallery);
		// One group plus the add item.
		assertEquals("the group and the add item", 2, gallery.getCount());
		await("group shown", () -> gallery.getSelectedView() != null
				&& "Bedroom".equals(((TextView) gallery.getSelectedView().findViewById(R.id.item_name)).getText().toString()));
		click(main.get(), R.id.open_btn);
		// Switching the group on switches each member, so the heater's state starts with 01.
		await("its sockets switched", () -> cloud.users.get("alice").sockets.get(HEATER).getState().startsWith("01"));
	}

	@Test
	public void groupIsRenamed() {
		CloudServer.Group room = livingRoom();
		ActivityController<GroupActivity> group = openGroup(0);
		type(group.get(), R.id.group_edit, "Lounge");
		click(group.get(), R.id.save_btn);
		awaitToast("success");
		assertEquals("Lounge", room.name);
	}

	@Test
	public void socketIsTakenOutOfTheGroup() {
		CloudServer.Group room = livingRoom();
		ActivityController<GroupActivity> group = openGroup(0);
		ListView list = group.get().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());

		// The row is built from the adapter rather than taken from the list, and its delete icon
		// is tapped.
		list.getAdapter().getView(0, null, list).findViewById(R.id.del_icon).performClick();
		confirm();
		await("socket removed", () -> list.getAdapter().getCount() == 1);
		// Removing row 0, the lamp, leaves only the heater in the server's group.
		assertEquals(Arrays.asList(HEATER), room.socketIds);
	}

	@Test
	public void groupIsDeleted() {
		livingRoom();
		ActivityController<GroupActivity> group = openGroup(0);
		click(group.get(), R.id.del_btn);
		confirm();
		await("group screen closed", () -> group.get().isFinishing());
		assertTrue(cloud.users.get("alice").groups.isEmpty());
		main.resume();
		assertEquals("only the add item", 1, ((Gallery) main.get().findViewById(R.id.gallery)).getCount());
	}

	@Test
	public void groupNeedsAName() {
		ActivityController<GroupActivity> group = openGroup(0);
		click(group.get(), R.id.header_icon);
		assertNull("an unsaved group has no picture yet", shadowOf(group.get()).getNextStartedActivity());
		click(group.get(), R.id.save_btn);
		// Saving without a name shows a short toast and creates no group on the server.
		assertEquals("Input name please", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertTrue(cloud.users.get("alice").groups.isEmpty());
	}
}
