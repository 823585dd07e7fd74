/*
 * Replaces the picture of a socket or a group with a camera shot or a gallery pick. onCreate reads
 * the target id and kind from the intent and wires the three buttons. onClick starts the camera or
 * the picker under its own request code. onActivityResult turns the answer into a bitmap, writes
 * it as a JPEG to the external storage root, starts the matching upload task and closes the sheet.
 */
package com.tordelin.electricity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.tordelin.electricity.R;
import com.tordelin.electricity.icon.UploadDevicePictureTask;
import com.tordelin.electricity.icon.UploadGroupPictureTask;
import com.tordelin.util.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The sheet for a socket's or a group's picture ("header_name" is the socket's or the group's
 * id, "isDevice" tells which): a photo taken or picked is saved where the app reads it and
 * uploaded to the image server.
 */
public class HeaderSettingActivity extends ParActivity implements OnClickListener {

	/**
	 * Request codes tell onActivityResult which way the picture came back; any other code leaves
	 * the bitmap null, so nothing is saved.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	private String headerName;
	private boolean isDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header_setting_layout);
		// A touch outside the sheet acts like the cancel button.
		setFinishOnTouchOutside(true);
		headerName = getIntent().getStringExtra("header_name");
		// When the extra is missing, the picture is treated as a socket's.
		isDevice = getIntent().getBooleanExtra("isDevice", true);
		findViewById(R.id.take_photo_btn).setOnClickListener(this);
		findViewById(R.id.pick_photo_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_btn:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.pick_photo_btn:
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
			break;
		// Any other clicked view, the cancel button among them, closes the sheet.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result returns without finish(), so the sheet stays open for
		// another try.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == TAKE_PHOTO) {
				// The camera intent gets no output file, so the image arrives as a Bitmap in the
				// result's "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == PICK_PHOTO) {
				try (InputStream in = getContentResolver().openInputStream(data.getData())) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			}
			// A failed decode gives null; it stops here before anything is written or uploaded.
			if (bitmap == null) {
				return;
			}
			// <id>.jpg for a socket, <groupId>group.jpg for a group, as the screens read them.
			File file = new File(Environment.getExternalStorageDirectory(), headerName + (isDevice ? ".jpg" : "group.jpg"));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Uploads run as separate tasks, and the sheet finishes at once without waiting for their
		// result.
		if (isDevice) {
			new UploadDevicePictureTask(bitmap, GlobalData.username, headerName).execute();
		} else {
			new UploadGroupPictureTask(bitmap, GlobalData.username, headerName).execute();
		}
		finish();
	}
}
