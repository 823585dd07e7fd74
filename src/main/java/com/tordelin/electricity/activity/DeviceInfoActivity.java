/*
 * Edits one device passed in the intent under "device". The screen shows the device's name and
 * round icon, and it can rename the device with CMD12, delete it with CMD10 after a confirmation
 * dialog, or open HeaderSettingActivity to change the icon. Server replies arrive through the
 * callback registered in onCreate, which decides when to refresh group info or close the screen.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelin.electricity.R;
import com.tordelin.electricity.activity.view.ImageHelper;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD10_DelDevice;
import com.valrirex.protocol.app.cmd.client.CMD12_ModifyDevice;
import com.valrirex.protocol.app.cmd.client.CMD7B_GetAllGroupInfo;

import ixranex.bean.TransDevice;

import java.io.File;

public class DeviceInfoActivity extends ParActivity implements
		View.OnClickListener {
	private ImageView header_icon, back_btn;
	private Button del_btn, save_btn;
	private EditText editname;
	private TextView device_name;
	private TransDevice device;
	private Context context;
	AlertDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info_layout);
		// context holds this activity for the dialog, the toast and the intent built later.
		context = this;
		init();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// Reply CMD11 triggers a group refresh, CMD7C closes the screen, and CMD13 shows a success
				// toast before closing.
				case ARG1_11:
					CMD7B_GetAllGroupInfo cmd7b = new CMD7B_GetAllGroupInfo();
					PublicCmdHelper.getInstance().sendCmd(cmd7b);
					break;
				case ARG1_7C:
					onBackPressed();
					break;
				case ARG1_13:
					Toast.makeText(context, getRes(R.string.success),
							Toast.LENGTH_SHORT).show();
					onBackPressed();
					break;
				}
			}
		});
	}

	protected void init() {
		header_icon = (ImageView) findViewById(R.id.header_icon);
		editname = (EditText) findViewById(R.id.edit_name);
		device_name = (TextView) findViewById(R.id.device_name);
		del_btn = (Button) findViewById(R.id.del_btn);
		del_btn.setOnClickListener(this);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		save_btn = (Button) findViewById(R.id.save_btn);
		back_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		// The icon is clickable too, and opens the icon settings for this device.
		header_icon.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The device and its icon are read again on every resume, so an icon file written while
		// HeaderSettingActivity was in front is shown on return.
		device = (TransDevice) getIntent().getSerializableExtra("device");
		if (device != null) {
			editname.setText(device.getName());
			device_name.setText(device.getName());
			// The icon is looked up as the device id plus ".jpg" in the external storage root;
			// when that file is absent, the default header drawable is set as the background
			// instead.
			File file = new File(Environment.getExternalStorageDirectory(),
					device.getId() + ".jpg");
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/" + device.getId()
						+ ".jpg");
				header_icon.setImageBitmap(ImageHelper.toRoundBitmap(bitmap));
			} else {
				header_icon.setBackgroundResource(R.drawable.defalut_header);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.save_btn:
			save();
			break;
		case R.id.header_icon:
			Intent intent = new Intent(context, HeaderSettingActivity.class);
			intent.putExtra("header_name", device.getId());
			intent.putExtra("isDevice", true);
			startActivity(intent);
			break;
		case R.id.del_btn:
			showMyDialog();
			break;
		}
	}

	private void save() {
		// The typed name is sent as is, even when empty or unchanged; the third argument is always
		// an empty string.
		CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(device.getId(),
				editname.getText().toString(), "");
		PublicCmdHelper.getInstance().sendCmd(cmd12);
	}

	/**
	 * 弹出删除设备的确认对话框
	 */
	private void showMyDialog() {
		// The dialog is kept in a field so the negative button's listener can dismiss it; the
		// delete command goes out only from the positive button.
		dialog = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.title))
				.setPositiveButton(context.getString(R.string.okay),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 发送删除设备命令
								CMD10_DelDevice cmd10 = new CMD10_DelDevice(
										device.getId());
								PublicCmdHelper.getInstance().sendCmd(cmd10);
							}
						})
				.setNegativeButton(context.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Both finish and the default back handling run; the back button and the reply callback
		// reuse this to close the screen.
		finish();
		super.onBackPressed();
	}

}
