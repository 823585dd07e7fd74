/*
 * Creates, renames or deletes a device group and edits which devices belong to it, talking to the
 * server through PublicCmdHelper and keeping GlobalData.groups in step with each reply. An
 * existing group arrives as the "group" intent extra; without it the screen makes a new group.
 * Saving sends CMD75_AddGroup or CMD79_ModifyGroup, and their replies send
 * CMD81_ModifyGroupDevices with the devices picked in DeviceListActivity. A CMD82 reply then
 * reloads every group, and reply 7C closes the screen. Devices already in the group are removed
 * through CMD7F_DelDeviceFromGroup; picked ones are dropped locally.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelin.electricity.R;
import com.tordelin.electricity.activity.view.ImageHelper;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.valrirex.protocol.app.cmd.client.CMD75_AddGroup;
import com.valrirex.protocol.app.cmd.client.CMD77_DelGroup;
import com.valrirex.protocol.app.cmd.client.CMD79_ModifyGroup;
import com.valrirex.protocol.app.cmd.client.CMD7B_GetAllGroupInfo;
import com.valrirex.protocol.app.cmd.client.CMD7F_DelDeviceFromGroup;
import com.valrirex.protocol.app.cmd.client.CMD81_ModifyGroupDevices;
import com.valrirex.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD78_ServerDelGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD80_ServerDelDeviceFromGroupSucc;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.common.device.CommonDevice;

import ixranex.bean.TransDevice;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends ParActivity implements View.OnClickListener {
	private ListView listView;
	private EditText groupEdit;
	private ImageView btn_back, add_btn,header_icon;
	private Button btn_save, del_btn;
	private TextView header_name;
	private MyAdatper adatper;
	/**
	 * Empty for a new group; initData replaces it with the group's device list for an existing
	 * one.
	 */
	private List<CommonDevice> dlist = new ArrayList<CommonDevice>();
	private GroupInfo groupInfo;
	/**
	 * Stays empty for a new group; set to the group's picture file once a group id is known.
	 */
	private String header_url = "";
	/**
	 * Shared by the group-delete and device-delete confirmations, so the buttons dismiss whichever
	 * dialog was created last.
	 */
	AlertDialog dialog = null;
	/**
	 * Static so DeviceListActivity can fill it with devices picked for this group; it is cleared
	 * when this screen closes, so picks last until then.
	 */
	public static List<CommonDevice> newList = new ArrayList<CommonDevice>();// 添加的list
	/**
	 * Written by todecodeBitmap and read by onResume to choose between the decoded picture and the
	 * default icon.
	 */
	Bitmap bmp ;
	/**
	 * Comes from the intent for an existing group or from the CMD76 reply for a new one;
	 * modifyGroupDevice sends under this id.
	 */
	private String groupId;// 组ID
	private String groupName;// 组名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_layout);
		init();
		initData();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case ARG1_76:
					CMD76_ServerAddGroupSucc cmd76_ServerAddGroupSucc = (CMD76_ServerAddGroupSucc) msg.obj;
					// Recording the new id first lets modifyGroupDevice address the group that was
					// just created.
					groupId = cmd76_ServerAddGroupSucc.getGroupId();
					groupName = cmd76_ServerAddGroupSucc.getGroupName();
					Toast.makeText(context, getRes(R.string.addsuccess),
							Toast.LENGTH_SHORT).show();
					// Sent after every add, even with no picked devices, in which case CMD81
					// carries an empty list.
					modifyGroupDevice();
					break;
				case ARG1_78:
					CMD78_ServerDelGroupSucc cmd78_ServerDelGroupSucc = (CMD78_ServerDelGroupSucc) msg.obj;
					Toast.makeText(context, getRes(R.string.deletesuccess),
							Toast.LENGTH_SHORT).show();
					// Only the first entry with the deleted group's id is removed before the
					// screen closes.
					for (int i = 0; i < GlobalData.groups.size(); i++) {
						GroupInfo gInfo = GlobalData.groups.get(i);
						if (gInfo.getGroupId().equals(
								cmd78_ServerDelGroupSucc.getGroupId())) {
							GlobalData.groups.remove(gInfo);
							break;
						}

					}
					onBackPressed();
					break;
				case ARG1_7A:
					CMD7A_ServerModifyGroupSucc cmd7a = (CMD7A_ServerModifyGroupSucc) msg.obj;
					for (int i = 0; i < GlobalData.groups.size(); i++) {
						GroupInfo gInfo = GlobalData.groups.get(i);
						if (gInfo.getGroupId().equals(cmd7a.getGroupId())) {
							// The renamed entry is put back at the index it came from, so the
							// order of GlobalData.groups is kept.
							GlobalData.groups.remove(gInfo);
							gInfo.setGroupName(cmd7a.getGroupName());
							GlobalData.groups.add(i, gInfo);
							break;
						}
					}
					Toast.makeText(context, getRes(R.string.success),
							Toast.LENGTH_SHORT).show();
					// A rename alone sends nothing more; device changes go out only when devices
					// were picked.
					if (newList.size()>=1) {
						modifyGroupDevice();
					}
					break;
				case ARG1_80:
					CMD80_ServerDelDeviceFromGroupSucc cmd80 = (CMD80_ServerDelDeviceFromGroupSucc) msg.obj;
					// The device is removed from both the saved list and the picked list, first
					// match in each, and the toast shows only when it was in dlist.
					for (int i = 0; i < dlist.size(); i++) {
						TransDevice device = (TransDevice) dlist.get(i);
						if (device.getId().equals(cmd80.getDevid())) {
							dlist.remove(i);
							Toast.makeText(context,
									getRes(R.string.deletesuccess),
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
					for (int i = 0; i < newList.size(); i++) {
						TransDevice device = (TransDevice) newList.get(i);
						if (device.getId().equals(cmd80.getDevid())) {
							newList.remove(i);
							break;
						}
					}
					// Picked devices take precedence in the list whenever there are any, the same
					// rule onResume and the row delete use.
					adatper.updateAdapter(newList.size() >= 1 ? newList : dlist);
					if (groupInfo != null) {
						// An empty group also loses its timers, and the updated copy, whose list
						// dlist has already changed, replaces the entry in GlobalData.groups.
						if (groupInfo.getDeviceList().size() == 0) {
							groupInfo.setGroupTimerList(new ArrayList<>());
						}
						for (int j = 0; j < GlobalData.groups.size(); j++) {
							GroupInfo gInfo = GlobalData.groups.get(j);
							if (gInfo.getGroupId().equals(groupInfo.getGroupId())) {
								GlobalData.groups.remove(gInfo);
								GlobalData.groups.add(j, groupInfo);
								break;
							}

						}
						// If the device is still in the group's own list, it is removed there and
						// the group is written back into GlobalData.groups a second time.
						for (int i = 0; i < groupInfo.getDeviceList().size(); i++) {
							TransDevice device = (TransDevice) groupInfo
									.getDeviceList().get(i);
							if (device.getId().equals(cmd80.getDevid())) {
								groupInfo.getDeviceList().remove(i);
								for (int j = 0; j < GlobalData.groups.size(); j++) {
									GroupInfo gInfo = GlobalData.groups.get(j);
									if (gInfo.getGroupId().equals(groupInfo.getGroupId())) {
										GlobalData.groups.remove(gInfo);
										GlobalData.groups.add(j, groupInfo);
										break;
									}

								}
								
								
								break;
							}
						}

					}

					break;
				case ARG1_7C:
					GroupActivity.this.onBackPressed();
					break;
				// Any CMD82 reply reloads all groups from the server.
				case ARG1_82:
					CMD7B_GetAllGroupInfo cmd7b = new CMD7B_GetAllGroupInfo();
					PublicCmdHelper.getInstance().sendCmd(cmd7b);
					break;
				}
			}
		});
	}

	private void initData() {
		groupInfo = (GroupInfo) this.getIntent().getSerializableExtra("group");
		// The default icon is set first; onResume swaps in the group's picture when one decodes.
		header_icon.setImageResource(R.drawable.group);
		if (groupInfo != null) {
			header_name.setText(groupInfo.getGroupName());
			groupEdit.setText(groupInfo.getGroupName());
			dlist = groupInfo.getDeviceList();
			groupId = groupInfo.getGroupId();
			// For example, a group id of 12 gives the path <storage root>/12group.jpg.
			header_url = Environment.getExternalStorageDirectory() + "/" + groupId + "group.jpg";
		}
		adatper = new MyAdatper(this, dlist);
		listView.setAdapter(adatper);
		
	}

	/**
	 * Each picked device is wrapped in a ControlDeviceInfo; devices already in dlist are not part
	 * of this request.
	 */
	private void modifyGroupDevice(){//添加设备后需要添加到组
		List<ControlDeviceInfo> list = new ArrayList<ControlDeviceInfo>();
		for (int i = 0; i < newList.size(); i++) {
			TransDevice transDevice= (TransDevice) newList.get(i);
			ControlDeviceInfo controlDeviceInfo = new ControlDeviceInfo(transDevice);
			list.add(controlDeviceInfo);
		}
		CMD81_ModifyGroupDevices cmd81 = new CMD81_ModifyGroupDevices(groupId, list);
		PublicCmdHelper.getInstance().sendCmd(cmd81);
	}
	
	protected void init() {
		listView = (ListView) findViewById(R.id.list);
		header_icon=(ImageView) findViewById(R.id.header_icon);
		header_name = (TextView) findViewById(R.id.header_name);
		groupEdit = (EditText) findViewById(R.id.group_edit);
		del_btn = (Button) findViewById(R.id.del_btn);
		del_btn.setOnClickListener(this);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		add_btn = (ImageView) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.save_btn);
		btn_save.setOnClickListener(this);
		header_icon.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks made in DeviceListActivity show up when this screen comes back to the front.
		if (newList.size()>=1) {
			adatper.updateAdapter(newList);
			adatper.notifyDataSetChanged();
		}
		
		// An existing group's header_url is its picture file; a new group's is empty, and the
		// storage root itself is tried, which is not a file, so the default icon is shown.
		if (header_url != null && !"".equals(header_url)) {
			bmp=todecodeBitmap(header_url);
		} else {
			bmp=todecodeBitmap(Environment.getExternalStorageDirectory()+"/"+header_url);
		}
		if (bmp == null) {
			header_icon.setImageResource(R.drawable.group);
		} else {
			header_icon.setImageBitmap(ImageHelper.toRoundBitmap(bmp));
		}
	}

	/**
	 * Decodes the file at reduced size; Android rounds inSampleSize down to a power of two, so 10
	 * acts as 8 and a 4000x3000 image comes out about 500x375.
	 */
	private Bitmap todecodeBitmap(String path) {
		try {
			InputStream is = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 10;
			bmp = BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.save_btn:
			// The name is not trimmed, so a name made of spaces passes this check.
			String name = groupEdit.getText().toString();
			if (name==null||name.equals("")) {
				Toast.makeText(this,"Input name please", Toast.LENGTH_SHORT).show();
				break;
			}
			// The save sends CMD75 when creating and CMD79 when renaming; device changes follow in
			// the CMD76 and CMD7A replies.
			if (groupInfo==null) {//空则添加，不为空则修改
				CMD75_AddGroup cmd75 = new CMD75_AddGroup(name);
				PublicCmdHelper.getInstance().sendCmd(cmd75);
			}else{
				CMD79_ModifyGroup cmd79_ModifyGroup = new CMD79_ModifyGroup(groupInfo.getGroupId(), name);
				PublicCmdHelper.getInstance().sendCmd(cmd79_ModifyGroup);
			}
			
			break;
		case R.id.header_icon://进入头像设置
			// A new group has no id to name its picture by yet.
			if (groupInfo == null) {
				break;
			}
			Intent intent1=new Intent(context,HeaderSettingActivity.class);
			// The group id names the picture, which matches the file header_url points at.
			intent1.putExtra("header_name", groupInfo.getGroupId());
			intent1.putExtra("isDevice", false);
			startActivity(intent1);
			break;
		case R.id.del_btn:
			// Only an existing group can be deleted; for a new group the button does nothing.
			if (groupInfo != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getRes(R.string.title))
						.setIcon(android.R.drawable.ic_menu_delete)
						.setPositiveButton(getRes(R.string.delete), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// The screen closes only when reply 78 arrives, not when
										// the dialog is confirmed.
										CMD77_DelGroup cmd77 = new CMD77_DelGroup(groupInfo.getGroupId());
										PublicCmdHelper.getInstance().sendCmd(cmd77);
										dialog.dismiss();
									}
								})
						.setNegativeButton(getRes(R.string.cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialog.dismiss();
							}
						});
				dialog = builder.create();
				dialog.show();
			}
			break;
		case R.id.add_btn://添加设备回设备界面
			Intent intent =new Intent(this,DeviceListActivity.class);
			Bundle bundle = new Bundle();
			// For a new group the extra is null.
			bundle.putSerializable("group", groupInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Picks are discarded when the screen is closed; they are kept while it goes to
	 * DeviceListActivity and back.
	 */
	@Override
	protected void onPause() {
		if (isFinishing()) {
			newList.clear();
		}
		super.onPause();
	}

	/**
	 * Shows either dlist or newList; updateAdapter swaps the reference instead of copying, so
	 * later changes to the shown list appear on the next refresh.
	 */
	private class MyAdatper extends BaseAdapter {

		private List<CommonDevice> list;
		private Context mContext;
		HoldView holdView;

		public MyAdatper(Context context, List<CommonDevice> list) {
			this.list = list;
			mContext = context;
		}

		public void updateAdapter(List<CommonDevice> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no rows instead of throwing.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return list != null ? list.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			// Rows have no stable ids; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Recycled rows reuse the holder stored in their tag instead of looking the views up
			// again.
			if (view == null) {
				holdView = new HoldView();
				view = LinearLayout.inflate(mContext, R.layout.group_item_layout, null);
				holdView.headerIcon = (ImageView) view.findViewById(R.id.header_icon);
				holdView.deviceName = (TextView) view.findViewById(R.id.group_name);
				holdView.device_id = (TextView) view.findViewById(R.id.item_id);
				holdView.del_icon = (ImageView) view.findViewById(R.id.del_icon);
				view.setTag(holdView);
			} else {
				holdView = (HoldView) view.getTag();
			}
			if (list != null && list.size() > 0) {
				TransDevice entity = (TransDevice) list.get(i);
				if (entity != null) {
					holdView.deviceName.setText(entity.getName());
					holdView.headerIcon.setImageResource(R.drawable.defalut_header);
					holdView.device_id.setText(entity.getId());
				}
			}
			holdView.del_icon.setBackgroundResource(R.drawable.del_icon_selector);
			// A new listener is attached on each bind, so a recycled row deletes the device at its
			// current position.
			holdView.del_icon.setOnClickListener(new Delistener(i, holdView));
			return view;
		}

		class HoldView {
			ImageView headerIcon;
			TextView deviceName, device_id;
			ImageView del_icon;
		}

		private class Delistener implements View.OnClickListener {

			private HoldView holdView;
			private int index;

			public Delistener(int position, HoldView mHoldView) {
				index = position;
				holdView = mHoldView;
			}

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(getRes(R.string.title))
						.setIcon(android.R.drawable.ic_menu_delete)
						.setPositiveButton(getRes(R.string.delete), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// The device is looked up when delete is confirmed, by the
										// position captured at bind time in whichever list is
										// shown.
										TransDevice entity = (TransDevice) list.get(index);
										boolean isIN = false;
										// A device counts as already in the group when its id
										// matches one in dlist.
										for (int i = 0; i < dlist.size(); i++) {
											TransDevice device = (TransDevice) dlist.get(i);
											if (device.getId().equals(entity.getId())) {
												isIN = true;
												break;
											}
										}
										// A device already in the server's group needs CMD7F and
										// is removed on reply CMD80; a picked device is only in
										// memory and is removed at once.
										if (isIN) {// 存在服务器组中，可以直接删除设备
											CMD7F_DelDeviceFromGroup cmd7f = new CMD7F_DelDeviceFromGroup(groupInfo.getGroupId(),entity.getId());
											PublicCmdHelper.getInstance().sendCmd(cmd7f);
										} else {// 不在服务器组中，可以直接删除本地设备
											// The local removal follows the display rule: from the
											// picks while any exist, otherwise from dlist.
											if (newList.size()>=1) {
												newList.remove(entity);
												updateAdapter(newList);
											} else {
												dlist.remove(entity);
												updateAdapter(dlist);
											}
										}
										dialog.dismiss();
									}
								})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialog.dismiss();
							}
						});
				dialog = builder.create();
				dialog.show();
			}
		}
	}
	
}
