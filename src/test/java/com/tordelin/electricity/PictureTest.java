/*
 * Sets a socket's picture from the camera and a group's picture from the gallery, through the
 * picture sheet opened from each detail screen. The platform's camera and picker are replaced by
 * handing the sheet a made-up result. The test then checks the file saved to external storage, the
 * upload held by the cloud stub, and the round picture the detail screen shows once resumed. The
 * group case also checks the group tab's cells, including one that is reused for the add item. The
 * last test only closes the sheet.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordelin.electricity.activity.DeviceInfoActivity;
import com.tordelin.electricity.activity.GroupActivity;
import com.tordelin.electricity.activity.HeaderSettingActivity;
import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.stubs.CloudServer;
import com.tordelin.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 6: a socket's or a group's picture, taken or picked, saved and uploaded. */
public class PictureTest extends AppTest {

	/**
	 * The socket the first gallery item opens; the saved file and the upload key are both named
	 * after it.
	 */
	private static final String LAMP = "00A1B2C3D4E5F6";

	/**
	 * A plain 40 by 30 bitmap filled with one opaque colour. Its shorter side, 30, sets the size
	 * of the round picture later on.
	 */
	private static Bitmap photo() {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		return b;
	}

	/** Taps the screen's picture; the sheet that opens, with the screen paused behind it. */
	private static HeaderSettingActivity openSheet(ActivityController<? extends Activity> screen) {
		click(screen.get(), R.id.header_icon);
		// Pausing the controller is how the platform would react to the sheet covering the screen.
		screen.pause();
		return next(screen.get(), HeaderSettingActivity.class);
	}

	@Test
	public void photoTakenForASocketIsShownSavedAndUploaded() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		tapItem(main.get(), 0);
		main.pause();
		// The details screen is built from the intent the tap on item 0 started, so it gets that
		// socket's extras.
		ActivityController<DeviceInfoActivity> details = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();

		HeaderSettingActivity sheet = openSheet(details);
		click(sheet, R.id.take_photo_btn);
		// The sheet starts the camera for a result. The recorded request is kept so the answer can
		// be matched to it.
		Intent camera = shadowOf(sheet).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Stands in for the camera's answer: a bitmap under the "data" extra, which is where the
		// camera intent puts its thumbnail.
		shadowOf(sheet).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		assertTrue(sheet.isFinishing());
		// The photo is stored on external storage under the socket id plus ".jpg".
		assertTrue(new File(Environment.getExternalStorageDirectory(), LAMP + ".jpg").exists());

		// The upload runs in the background, so the test waits until the cloud stub holds a
		// picture under the device path for alice and this socket.
		await("picture uploaded", () -> cloud.pictures.containsKey("/device/alice/" + LAMP));
		// A real call through HttpUtil, answered by the stub, shows that the stored picture can be
		// fetched back, with status 200.
		HttpResponse stored = HttpUtil.loadDevicePhoto("alice", LAMP);
		assertEquals(200, stored.getStatusLine().getStatusCode());

		// Resuming the details screen makes it show the new picture.
		details.resume();
		ImageView picture = details.get().findViewById(R.id.header_icon);
		Bitmap round = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// From the 40 by 30 photo the round picture is cut as a square as wide as the shorter
		// side: 30 by 30.
		assertEquals("the round picture: a square as wide as the photo is high", 30, round.getWidth());
		assertEquals(30, round.getHeight());
	}

	@Test
	public void photoPickedForAGroupIsSavedUploadedAndShown() throws Exception {
		// addGroup returns the stored group, whose id names the saved file and the upload key.
		CloudServer.Group room = cloud.addGroup(cloud.users.get("alice"), "Living room", Arrays.asList(LAMP));
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		click(main.get(), R.id.group_layout);
		// On the group tab, item 0 is the new group, so the tap opens its group screen.
		tapItem(main.get(), 0);
		main.pause();
		ActivityController<GroupActivity> group = Robolectric.buildActivity(GroupActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();

		// The picked image is written to the app's cache directory as a PNG, a lossless format for
		// which the quality value 100 has no effect.
		File picked = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		HeaderSettingActivity sheet = openSheet(group);
		click(sheet, R.id.pick_photo_btn);
		Intent gallery = shadowOf(sheet).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Stands in for the gallery's answer: a file Uri as the result data.
		shadowOf(sheet).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(sheet.isFinishing());
		// The group's picture is stored under its id followed by "group.jpg".
		assertTrue(new File(Environment.getExternalStorageDirectory(), room.id + "group.jpg").exists());
		await("picture uploaded", () -> cloud.pictures.containsKey("/group/alice/" + room.id));
		assertNotNull(HttpUtil.loadGroupPhoto("alice", room.id).getEntity());

		group.resume();
		ImageView picture = group.get().findViewById(R.id.header_icon);
		Bitmap round = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// The picked file is decoded at a tenth of its size: 40 by 30 becomes 4 by 3, and the
		// round square takes the shorter side, 3.
		assertEquals("the round picture of the photo, decoded at a tenth of its size", 3, round.getWidth());

		Gallery tabs = main.get().findViewById(R.id.gallery);
		// Asking for position 0 with no view to reuse builds a fresh cell for the group, which has
		// a picture.
		View cell = tabs.getAdapter().getView(0, null, tabs);
		assertNotNull(((ImageView) cell.findViewById(R.id.item_icon)).getDrawable());
		// Position 1 is the add item. Passing the group's cell back in checks that reuse clears
		// the picture and the name instead of leaving the group's.
		cell = tabs.getAdapter().getView(1, cell, tabs);
		assertNull("the add item, in the group's recycled cell, shows no picture", ((ImageView) cell.findViewById(R.id.item_icon)).getDrawable());
		assertEquals("", ((TextView) cell.findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void cancelClosesTheSheet() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		tapItem(main.get(), 0);
		main.pause();
		ActivityController<DeviceInfoActivity> details = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		HeaderSettingActivity sheet = openSheet(details);
		// Cancel closes the sheet without asking the camera or the picker for anything.
		click(sheet, R.id.cancel_btn);
		assertTrue(sheet.isFinishing());
	}
}
