/*
 * Drives the main screen, which has three tabs kept in selected: 0 is the device list, 1 is groups
 * and 2 is settings. One gallery with a DeviceAdapter shows either GlobalData.infos or
 * GlobalData.groups. devicePosition and groupPosition track the index, and selectDevice and
 * selectGroup hold the chosen item. The open button flips the state locally and sends CMD08 for a
 * single device or CMD8D for a group through PublicCmdHelper. The CMD09 reply comes back through
 * the handler callback under ARG1_9 and refreshes the button and the group's device list. onResume
 * and the tab clicks reload data for the active tab.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordelin.electricity.R;
import com.tordelin.electricity.activity.view.DeviceAdapter;
import com.tordelin.electricity.activity.view.MyGallery;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.tordelin.util.TimerTaskHelper;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD8D_ControlGroupDevice;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;

import ixranex.bean.TransDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ParActivity implements View.OnClickListener, DeviceAdapter.GalleryOnItemClick {

	private LinearLayout list_layout, group_layout, setting_layout, right_layout;
	private ImageView mesure_btn, timer_btn, btn_left, btn_right, open_btn;
	private RelativeLayout configer_layout, pwd_layout, help_layout, language_layout, version_layout, about_layout, left_layout;

	private TextView measure;
	private Button signOut;
	/**
	 * selected starts at 0, so the first onResume shows the device list; devicePosition and
	 * groupPosition are indexes into GlobalData.infos and GlobalData.groups.
	 */
	private int selected, devicePosition, groupPosition;
	private Context context;
	private TransDevice selectDevice;
	private GroupInfo selectGroup;
	private MyGallery gallery;
	private DeviceAdapter adapter;
	/**
	 * The exit dialog is kept in a field so its cancel button can dismiss it through
	 * MainActivity.this.dialog.
	 */
	AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		init();

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {

				// Only ARG1_9 messages, which carry a CMD09_ServerControlResult, are handled; any
				// other arg1 is ignored.
				switch (msg.arg1) {

				case ARG1_9:
					if (selectDevice != null) {
						CMD09_ServerControlResult cmd09_ServerControlResult = (CMD09_ServerControlResult) msg.obj;

						int i;
						// selectDevice is pointed at the object now in GlobalData.infos with the
						// same id; if no id matches, the old object stays.
						for (i = 0; i < GlobalData.getInfos().size(); i++) {
							if (GlobalData.getInfos().get(i).getId().equals(selectDevice.getId())) {
								selectDevice = (TransDevice) GlobalData.getInfos().get(i);
								break;
							}
						}

						if (selected == 0) {
							// In the list tab, the button is refreshed from selectDevice as found
							// in GlobalData, not from the device in the reply.
							updateView(selectDevice);
						} else if (selected == 1 && selectGroup != null && selectGroup.getDeviceList() != null) {// 分组情况

							// In the group tab, only a reply for the group's first device changes
							// the button, because that device stands for the whole group's state.
							if (!selectGroup.getDeviceList().isEmpty()
									&& selectGroup.getDeviceList().get(0).getId().equals(cmd09_ServerControlResult.getDevice().getId())) {// 只更新分组中的第一位
								updateView((TransDevice) cmd09_ServerControlResult.getDevice());
							}

							// The reply's device replaces the entry with the same id at the same
							// index, so the list order holds; if no id matches, the list is
							// unchanged.
							for (i = 0; i < selectGroup.getDeviceList().size(); i++) {

								if (selectGroup.getDeviceList().get(i).getId().equals(cmd09_ServerControlResult.getDevice().getId())) {
									selectGroup.getDeviceList().remove(i);
									selectGroup.getDeviceList().add(i, cmd09_ServerControlResult.getDevice());
									break;
								}
							}
						}
					}

					break;

				default:
					break;
				}

			}
		});

	}

	protected void init() {
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		group_layout = (LinearLayout) findViewById(R.id.group_layout);
		setting_layout = (LinearLayout) findViewById(R.id.setting_layout);

		gallery = (MyGallery) findViewById(R.id.gallery);
		timer_btn = (ImageView) findViewById(R.id.timer_btn);
		mesure_btn = (ImageView) findViewById(R.id.mesure_btn);

		configer_layout = (RelativeLayout) findViewById(R.id.configer_layout);
		pwd_layout = (RelativeLayout) findViewById(R.id.pwd_layout);
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		language_layout = (RelativeLayout) findViewById(R.id.language_layout);
		version_layout = (RelativeLayout) findViewById(R.id.version_layout);
		about_layout = (RelativeLayout) findViewById(R.id.about_layout);
		signOut = (Button) findViewById(R.id.sign_out_btn);

		left_layout = (RelativeLayout) findViewById(R.id.leftLayout);
		right_layout = (LinearLayout) findViewById(R.id.rightlayout);

		measure = (TextView) findViewById(R.id.measureT);

		signOut.setOnClickListener(this);
		configer_layout.setOnClickListener(this);
		pwd_layout.setOnClickListener(this);
		help_layout.setOnClickListener(this);
		language_layout.setOnClickListener(this);
		version_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);

		list_layout.setOnClickListener(this);
		group_layout.setOnClickListener(this);
		setting_layout.setOnClickListener(this);
		timer_btn.setOnClickListener(this);
		mesure_btn.setOnClickListener(this);

		// The adapter starts on the device list; getAllListData and getGroupData later switch its
		// data between devices and groups.
		adapter = new DeviceAdapter(MainActivity.this, GlobalData.getInfos());
		adapter.setGalleryOnItemClick(this);
		gallery.setAdapter(adapter);

		btn_left = (ImageView) findViewById(R.id.left_btn);
		btn_right = (ImageView) findViewById(R.id.right_btn);
		open_btn = (ImageView) findViewById(R.id.open_btn);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		open_btn.setOnClickListener(this);

		devicePosition = 0;
		groupPosition = 0;
		// With an empty list, selectDevice or selectGroup stays null, and the click handlers check
		// for that.
		if (GlobalData.getInfos().size() >= 1) {
			selectDevice = (TransDevice) GlobalData.getInfos().get(devicePosition);
		}

		if (GlobalData.groups.size() >= 1) {
			selectGroup = GlobalData.groups.get(groupPosition);
		}
	}

	private void updateView(TransDevice device) {
		// State 1 shows the open drawable, and any other value shows the close drawable.
		if (device.state == 1) {
			open_btn.setBackgroundResource(R.drawable.open_btn);
		} else {
			open_btn.setBackgroundResource(R.drawable.close_btn);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads the active tab's data; the settings tab only updates
		// the selection highlights.
		if (selected == 1) {
			getGroupData();
			measure.setVisibility(View.INVISIBLE);
			mesure_btn.setVisibility(View.INVISIBLE);
			group_layout.setSelected(true);
			setting_layout.setSelected(false);
			list_layout.setSelected(false);
		} else if (selected == 0) {
			measure.setVisibility(View.VISIBLE);
			mesure_btn.setVisibility(View.VISIBLE);
			list_layout.setSelected(true);
			setting_layout.setSelected(false);
			group_layout.setSelected(false);
			getAllListData();
		} else if (selected == 2) {
			list_layout.setSelected(false);
			setting_layout.setSelected(true);
			group_layout.setSelected(false);

		}
	}

	@Override
	public void onClick(View v) {
		// The bundle carries the device in the list tab and the group under "groupinfo" in any
		// other tab; only the timer and measure buttons use it.
		Bundle bundle = new Bundle();
		if (selected == 0) {
			bundle.putSerializable("device", selectDevice);
		} else {
			bundle.putSerializable("groupinfo", selectGroup);
		}
		switch (v.getId()) {
		case R.id.configer_layout:
			startActivity(new Intent(MainActivity.this, ConfigerActivity.class));
			break;
		case R.id.pwd_layout:
			startActivity(new Intent(MainActivity.this, ModifyPassActivity.class));
			break;
		case R.id.version_layout:
			try {
				String version = getVersionName();
				version = getRes(R.string.Version) + ":" + version;
				new AlertDialog.Builder(context)
						.setTitle(version)
						.setPositiveButton(context.getString(R.string.okay), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.sign_out_btn:
			showMyDialog();
			break;
		case R.id.timer_btn:
			// The timer screen opens only when the active tab has something selected; outside the
			// list tab it depends on selectGroup.
			if (selected == 0 ? selectDevice != null : selectGroup != null) {
				Intent tIntent = new Intent(this, TimerListActivity.class);
				tIntent.putExtras(bundle);
				startActivity(tIntent);
			}
			break;
		case R.id.mesure_btn:
			if (selected == 0 && selectDevice != null) {
				Intent tIntent = new Intent(this, CalculateActivity.class);
				tIntent.putExtras(bundle);
				startActivity(tIntent);
			}
			break;

		case R.id.open_btn:
			try {
				if (selected == 0) {
					if (selectDevice != null) {
						// The state is flipped before sending; if sendCmd throws IOException, the
						// flipped state is kept and the error is only printed.
						if (selectDevice.state == 1) {
							selectDevice.state = 0;
						} else {
							selectDevice.state = 1;
						}
						CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(selectDevice);
						PublicCmdHelper.getInstance().sendCmd(cmd08);
					}
				} else {
					if (selectGroup != null && selectGroup.getDeviceList() != null && selectGroup.getDeviceList().size() >= 1) {
						List<ControlDeviceInfo> controlDeviceInfos = new ArrayList<ControlDeviceInfo>();
						TransDevice transDevice;
						// Each device in the group is flipped on its own, so mixed states stay
						// mixed: states 1 and 0 become 0 and 1.
						for (int i = 0; i < selectGroup.getDeviceList().size(); i++) {
							transDevice = (TransDevice) selectGroup.getDeviceList().get(i);
							if (transDevice.state == 1) {
								transDevice.state = 0;
							} else {
								transDevice.state = 1;
							}
							ControlDeviceInfo controlDeviceInfo = new ControlDeviceInfo(transDevice);
							controlDeviceInfos.add(controlDeviceInfo);
						}

						CMD8D_ControlGroupDevice cmd8d = new CMD8D_ControlGroupDevice(selectGroup.getGroupId(), controlDeviceInfos);
						PublicCmdHelper.getInstance().sendCmd(cmd8d);
					}
				}

			} catch (IOException e) {

				e.printStackTrace();
			}

			break;
		case R.id.left_btn:
			if (selected == 0) {
				// The index goes down by one and stops at 0; it starts from the stored position,
				// not from the gallery's current selection.
				devicePosition--;
				if (devicePosition < 0)
					devicePosition = 0;

				if (GlobalData.infos.size() >= 1) {
					gallery.setSelection(devicePosition);
					selectDevice = (TransDevice) GlobalData.infos.get(devicePosition);
				}

			} else {
				groupPosition--;
				if (groupPosition < 0)
					groupPosition = 0;
				if (GlobalData.groups.size() >= 1) {
					gallery.setSelection(groupPosition);
					selectGroup = GlobalData.groups.get(groupPosition);
				}

			}
			break;
		case R.id.right_btn:
			if (selected == 0) {
				// This starts from the gallery's current selection, so swipes are taken into
				// account. With 3 items and position 2, the next index 3 is not below 3, so the
				// position stays at 2.
				devicePosition = gallery.getSelectedItemPosition();
				devicePosition++;
				if (devicePosition < gallery.getCount()) {
					gallery.setSelection(devicePosition);
					if (GlobalData.infos.size() >= 1) {
						selectDevice = (TransDevice) GlobalData.infos.get(devicePosition);
					}
				} else {
					devicePosition--;
				}
			} else {
				groupPosition = gallery.getSelectedItemPosition();
				groupPosition++;
				// In the group tab the limit is getCount() - 1, so this button never reaches the
				// gallery's last position. With a count of 4 and position 2, the next index 3
				// fails 3 < 3.
				if (groupPosition < gallery.getCount() - 1) {
					if (GlobalData.groups.size() >= 1) {
						gallery.setSelection(groupPosition);
						selectGroup = GlobalData.groups.get(groupPosition);
					}
				} else {
					groupPosition--;
				}
			}
			break;
		case R.id.list_layout:
			// Each tab button acts only when switching from another tab, so tapping the active tab
			// again does nothing.
			if (selected != 0) {
				measure.setVisibility(View.VISIBLE);
				mesure_btn.setVisibility(View.VISIBLE);
				getAllListData();
				list_layout.setSelected(true);
				group_layout.setSelected(false);
				setting_layout.setSelected(false);
				selected = 0;
				if (selectDevice != null) {// 界面刷新设置
					updateView(selectDevice);
				}
				// The list and group tabs show the left layout and hide the right one; the
				// settings tab below does the reverse.
				left_layout.setVisibility(View.VISIBLE);
				right_layout.setVisibility(View.GONE);
			}

			break;
		case R.id.group_layout:
			if (selected != 1) {
				measure.setVisibility(View.INVISIBLE);
				mesure_btn.setVisibility(View.INVISIBLE);
				getGroupData();
				group_layout.setSelected(true);
				setting_layout.setSelected(false);
				list_layout.setSelected(false);
				selected = 1;

				if (selectGroup != null && selectGroup.getDeviceList() != null && selectGroup.getDeviceList().size() >= 1) {
					updateView((TransDevice) selectGroup.getDeviceList().get(0));
				}

				left_layout.setVisibility(View.VISIBLE);
				right_layout.setVisibility(View.GONE);
			}

			break;
		case R.id.setting_layout:
			if (selected != 2) {
				left_layout.setVisibility(View.GONE);
				right_layout.setVisibility(View.VISIBLE);
				selected = 2;
				setting_layout.setSelected(true);
				group_layout.setSelected(false);
				list_layout.setSelected(false);
			}
			break;
		}
	}

	/**
	 * 获取版本名称
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 读取本应用的包信息，不附加额外标志
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// Flags 0 read only the basic package info; a lookup failure throws, and the version click
		// handler catches it and prints it.
		return packInfo.versionName;
	}

	/**
	 * 显示所有设备
	 */
	public void getAllListData() {
		// devicePosition is clamped to the last valid index: with size 2 and position 5 it becomes
		// 1, and with size 0 it becomes -1, then 0. The selection is then refreshed, or set to
		// null when the list is empty.
		adapter.updateDeviceAdapter(GlobalData.infos);

		if (devicePosition >= GlobalData.infos.size()) {
			devicePosition = GlobalData.infos.size() - 1;
			if (devicePosition == -1) {
				devicePosition = 0;
			}
		}
		if (GlobalData.infos.size() >= 1) {
			selectDevice = (TransDevice) GlobalData.infos.get(devicePosition);
			updateView(selectDevice);
			gallery.setSelection(devicePosition);
		} else {
			selectDevice = null;
		}

	}

	/**
	 * 显示所有分组
	 */
	public void getGroupData() {
		// Nothing changes when groups is null. Otherwise groupPosition is clamped to the last
		// index, and the button follows the first device of the selected group.
		if (GlobalData.groups != null) {
			adapter.updateGroupAdapter(GlobalData.groups);

			if (GlobalData.groups.size() >= 1) {

				if (groupPosition >= GlobalData.groups.size()) {
					groupPosition = GlobalData.groups.size() - 1;
					if (groupPosition == -1) {
						groupPosition = 0;
					}
				}

				selectGroup = GlobalData.groups.get(groupPosition);
				if (selectGroup.getDeviceList() != null && selectGroup.getDeviceList().size() >= 1) {
					updateView((TransDevice) selectGroup.getDeviceList().get(0));
				}
				gallery.setSelection(groupPosition);
			} else {
				selectGroup = null;
			}
		}
	}

	private void showMyDialog() {
		// The sign-out button and the Back key both end here, so leaving always needs
		// confirmation.
		dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.suretoexist))
				.setPositiveButton(context.getString(R.string.okay), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						existAPP();
					}
				}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		showMyDialog();
	}

	private void existAPP() {
		// The command thread, socket and timer are shut down before System.exit(0) ends the
		// process.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		System.exit(0);
	}

	@Override
	public void OnItemClick(int position) {
		// In the list tab, the tapped device opens DeviceInfoActivity under the key "device".
		if (selected == 0) {
			selectDevice = (TransDevice) GlobalData.getInfos().get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", selectDevice);
			Intent intent = new Intent(this, DeviceInfoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// A position equal to groups.size() opens GroupActivity with no extras. Any other
			// position passes the group under "group", a different key from the "groupinfo" used
			// in onClick.
			if (position == GlobalData.groups.size()) {
				startActivity(new Intent(this, GroupActivity.class));
			} else {
				selectGroup = GlobalData.groups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("group", selectGroup);
				Intent intent = new Intent(this, GroupActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}

	}
}
