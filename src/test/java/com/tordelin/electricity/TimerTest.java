/*
 * Works the timer list and the timer editor from the main screen's timer button, for the selected
 * socket and for a group. Timers are added through the editor or placed directly in the cloud
 * stub. Each change is checked in the list rows, where time and action make one string and the
 * days another, and in the timers the stub holds. Group timers hold one timer for each socket of
 * the group. Empty groups and group timers with no entries are also covered.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.electricity.activity.TimerActivity;
import com.tordelin.electricity.activity.TimerListActivity;
import com.tordelin.stubs.CloudServer;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.RawDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the timers of a socket and of a group, from the main screen's timer button. */
public class TimerTest extends AppTest {

	/**
	 * LAMP is the socket selected when the main screen opens, so the socket timers are stored
	 * under its id.
	 */
	private static final String LAMP = "00A1B2C3D4E5F6", HEATER = "00112233445566";

	/**
	 * With ofGroup true the group tab is chosen first, so the timer button opens the selected
	 * group's timers rather than the socket's.
	 */
	private ActivityController<TimerListActivity> openTimers(boolean ofGroup) {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		if (ofGroup) {
			click(main.get(), R.id.group_layout);
		}
		click(main.get(), R.id.timer_btn);
		main.pause();
		return Robolectric.buildActivity(TimerListActivity.class, org.robolectric.Shadows.shadowOf(main.get()).getNextStartedActivity()).setup();
	}

	/** Sets a timer in the timer screen that + opens, and comes back to the list. */
	private static void addTimer(ActivityController<TimerListActivity> list, int hour, int minute, int... days) {
		click(list.get(), R.id.add_btn);
		list.pause();
		TimerActivity timer = next(list.get(), TimerActivity.class);
		TimePicker picker = timer.findViewById(R.id.timepicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		// The open button chooses switching on, which is shown as "on" after the time.
		click(timer, R.id.open_btn);
		for (int day : days) {
			click(timer, day);
		}
		click(timer, R.id.save_btn);
		// Saving goes through the server, so the test waits until the editor closes itself.
		await("timer saved", timer::isFinishing);
		list.resume();
	}

	/**
	 * Builds a row with no view to reuse, so the values come fresh from the adapter each time.
	 */
	private static View row(TimerListActivity list, int position) {
		ListView view = list.findViewById(R.id.timerList);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int count(TimerListActivity list) {
		return ((ListView) list.findViewById(R.id.timerList)).getAdapter().getCount();
	}

	/**
	 * Calls the long-press listener directly so its return value can be checked, then confirms the
	 * dialog it opens.
	 */
	private static void longPressAndConfirm(TimerListActivity list, int position) {
		ListView view = list.findViewById(R.id.timerList);
		assertTrue("the long press is consumed, so no click opens the timer",
				view.getOnItemLongClickListener().onItemLongClick(view, row(list, position), position, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A timer at 06:15, on, every Wednesday, as the app would have saved it. */
	private static TimerInfo wednesdayTimer(String socket, String id) {
		TimerTask task = new TimerTask();
		task.setId(id);
		task.setHour(6);
		task.setMinute(15);
		task.setEnabled(true);
		task.setRepeated(true);
		task.setDay(Arrays.asList(false, false, false, true, false, false, false));
		RawDevice on = new RawDevice(0, 1, socket, null, null, null, null, true, 0, null, false, "01");
		return new TimerInfo(task, new ControlDeviceInfo(on, null));
	}

	@Test
	public void socketTimerIsAddedAndListed() {
		ActivityController<TimerListActivity> list = openTimers(false);
		assertEquals(0, count(list.get()));

		// 7:30 on Monday and Wednesday, added on a socket with no timers.
		addTimer(list, 7, 30, R.id.monday_btn, R.id.wed_btn);
		assertEquals(1, count(list.get()));
		// The row joins the zero-padded time and the action with no space. Each day is followed by
		// a space, so the day text ends in one.
		assertEquals("07:30on", text(row(list.get(), 0), R.id.timer_v));
		assertEquals("Mon Wed ", text(row(list.get(), 0), R.id.timer_day));
		assertEquals(1, cloud.timers.get(LAMP).size());
	}

	@Test
	public void socketTimerIsChangedSwitchedAndDeleted() {
		// The stored list is mutable because the screen later deletes from it.
		cloud.timers.put(LAMP, new ArrayList<>(Collections.singletonList(wednesdayTimer(LAMP, "t1"))));
		ActivityController<TimerListActivity> list = openTimers(false);
		assertEquals("06:15on", text(row(list.get(), 0), R.id.timer_v));
		assertEquals("Wed ", text(row(list.get(), 0), R.id.timer_day));

		ListView view = list.get().findViewById(R.id.timerList);
		// A tap on a row opens the editor with that timer.
		view.performItemClick(row(list.get(), 0), 0, 0);
		list.pause();
		TimerActivity edit = next(list.get(), TimerActivity.class);
		TimePicker picker = edit.findViewById(R.id.timepicker);
		picker.setCurrentHour(18);
		picker.setCurrentMinute(15);
		// The close button changes the action to switching off, so the row becomes "18:15off".
		click(edit, R.id.close_btn);
		click(edit, R.id.save_btn);
		await("timer changed", edit::isFinishing);
		list.resume();
		assertEquals("18:15off", text(row(list.get(), 0), R.id.timer_v));

		row(list.get(), 0).findViewById(R.id.clock_switch).performClick();
		// The row's switch disables the stored timer; the test waits for the server's copy.
		await("timer switched off", () -> !cloud.timers.get(LAMP).get(0).getSchedinfo().isEnabled());

		longPressAndConfirm(list.get(), 0);
		await("timer deleted", () -> count(list.get()) == 0);
		// The confirmed long press removed the timer on the server too.
		assertTrue(cloud.timers.get(LAMP).isEmpty());
	}

	@Test
	public void groupTimerIsAddedListedAndDeleted() {
		CloudServer.Group room = cloud.addGroup(cloud.users.get("alice"), "Living room", Arrays.asList(LAMP, HEATER));
		ActivityController<TimerListActivity> list = openTimers(true);

		addTimer(list, 21, 5, R.id.wed_btn, R.id.sat_btn);
		assertEquals(1, count(list.get()));
		assertEquals("21:05on", text(row(list.get(), 0), R.id.timer_v));
		assertEquals("Wed Sat ", text(row(list.get(), 0), R.id.timer_day));
		// The one group timer holds one entry for each of the group's two sockets.
		assertEquals("one timer for each socket", 2, room.timers.get(0).getTimerInfoList().size());

		longPressAndConfirm(list.get(), 0);
		await("group timer deleted", () -> count(list.get()) == 0);
		assertTrue(room.timers.isEmpty());
	}

	@Test
	public void groupTimerIsSwitchedOff() {
		CloudServer.Group room = cloud.addGroup(cloud.users.get("alice"), "Living room", Arrays.asList(LAMP, HEATER));
		// A group timer as the app would save it: one entry for each socket, both with the task id
		// g1.
		room.timers.add(new GroupTimerInfo(room.id, new ArrayList<>(Arrays.asList(wednesdayTimer(LAMP, "g1"), wednesdayTimer(HEATER, "g1")))));
		// Each entry is tied to its group timer through the group id.
		room.timers.get(0).getTimerInfoList().forEach(t -> t.getSchedinfo().setTimerGroupId("g1"));
		ActivityController<TimerListActivity> list = openTimers(true);
		assertEquals("06:15on", text(row(list.get(), 0), R.id.timer_v));

		GroupTimerInfo before = room.timers.get(0);
		ListView view = list.get().findViewById(R.id.timerList);
		view.performItemClick(row(list.get(), 0), 0, 0);
		list.pause();
		TimerActivity edit = next(list.get(), TimerActivity.class);
		click(edit, R.id.save_btn);
		// The stub stores a new group timer object on save, so waiting for a change of reference
		// shows that the save arrived.
		await("saved untouched", () -> room.timers.get(0) != before);
		TimerInfo saved = room.timers.get(0).getTimerInfoList().get(0);
		// Saving without changes keeps 6:15. Hour and minute are joined here unpadded, hence
		// "6:15".
		assertEquals("its own time kept", "6:15", saved.getSchedinfo().getHour() + ":" + saved.getSchedinfo().getMinute());
		assertTrue("its on target kept", saved.getCtrlinfo().getRawDevice().getState().startsWith("01"));
		await("timer screen closed", edit::isFinishing);
		list.resume();

		row(list.get(), 0).findViewById(R.id.clock_switch).performClick();
		await("group timer switched off", () -> !room.timers.get(0).getTimerInfoList().get(0).getSchedinfo().isEnabled());
	}

	@Test
	public void groupTimerWithoutEntriesShowsNoTimeAndIsLeftAlone() {
		CloudServer.Group room = cloud.addGroup(cloud.users.get("alice"), "Living room", Arrays.asList(LAMP));
		// A normal group timer at position 0 and one with no entries at position 1.
		room.timers.add(new GroupTimerInfo(room.id, new ArrayList<>(Collections.singletonList(wednesdayTimer(LAMP, "g1")))));
		room.timers.add(new GroupTimerInfo(room.id, new ArrayList<>()));
		ActivityController<TimerListActivity> list = openTimers(true);
		ListView view = list.get().findViewById(R.id.timerList);
		// The empty group timer is drawn into row 0's view, so its time must be cleared and not
		// left from the other timer.
		View recycled = view.getAdapter().getView(1, row(list.get(), 0), view);
		assertEquals("", text(recycled, R.id.timer_v));

		// The switch and the long press on the empty group timer change nothing, so both timers
		// stay listed.
		recycled.findViewById(R.id.clock_switch).performClick();
		longPressAndConfirm(list.get(), 1);
		assertEquals(2, count(list.get()));
	}

	@Test
	public void groupWithoutSocketsGetsNoTimer() {
		// A group with no sockets; adding a timer is refused with a toast and the list stays open.
		cloud.addGroup(cloud.users.get("alice"), "Empty room", new ArrayList<>());
		ActivityController<TimerListActivity> list = openTimers(true);
		click(list.get(), R.id.add_btn);
		assertEquals("There is no socket in this group", ShadowToast.getTextOfLatestToast());
		assertFalse(list.get().isFinishing());
	}
}
