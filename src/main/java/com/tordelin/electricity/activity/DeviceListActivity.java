/*
 * Lets the user pick which devices belong to a group. Every device in GlobalData.infos is listed,
 * and a row shows a tick when a device with the same id is in the static GroupActivity.newList.
 * Tapping a row adds that device to newList or removes it, then redraws the list. The adapter and
 * the click handler both index GlobalData.infos by row position, so that list's order must not
 * change while the screen is shown.
 */
package com.tordelin.electricity.activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordelin.electricity.R;
import com.tordelin.util.GlobalData;
import com.valrirex.protocol.app.object.GroupInfo;

import ixranex.bean.TransDevice;

public class DeviceListActivity extends ListActivity implements
		View.OnClickListener {
	private ImageView btn_back;
	private ListView listView;
	private Context context;
	private GroupInfo groupInfo;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_list_layout);
		context = this;
		listView = getListView();
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);
		// The group may be absent; the list then works only with whatever newList already holds.
		groupInfo = (GroupInfo) getIntent().getSerializableExtra("group");

		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);
		if (groupInfo != null && groupInfo.getDeviceList() != null && GroupActivity.newList.isEmpty()) {
			// GroupActivity.newList is shared static state that collects the current selection; it
			// starts from the group's existing devices, unless picks are pending, and is edited in place.
			GroupActivity.newList = groupInfo.getDeviceList();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row's tick, shown by getView, is its selected flag: 1 means selected and 0 means not.
		int iselect = v.findViewById(R.id.del_icon).getVisibility() == View.VISIBLE ? 1 : 0;
		TransDevice transDevice = (TransDevice) GlobalData.infos.get(position);
		// Removal drops only the first entry with a matching id. Adding happens only when the tick
		// was hidden, and getView hides it only when no entry has that id, so no duplicate is
		// added.
		if (iselect == 1) {
			for (int i = 0; i < GroupActivity.newList.size(); i++) {
				TransDevice device = (TransDevice) GroupActivity.newList.get(i);
				if (transDevice.getId().equals(device.getId())) {
					GroupActivity.newList.remove(i);
					break;
				}
			}
		} else {
			GroupActivity.newList.add(transDevice);
		}
		// Redrawing rereads newList, so the tapped row's tick flips.
		adapter.notifyDataSetChanged();
	}

	protected void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * 事件的监听函数
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private class MyAdapter extends BaseAdapter {
		private Context context;
		HoldView holdView;

		private MyAdapter(Context mContext) {
			this.context = mContext;
		}

		@Override
		public int getCount() {
			// Rows come from GlobalData.infos, not from newList; an empty infos list shows no
			// rows.
			return GlobalData.infos.size();
		}

		@Override
		public Object getItem(int position) {
			return GlobalData.infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onListItemClick ignores the id and works by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled: a new row is inflated, with its child views cached in a HoldView
			// tag, only when convertView is null.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LinearLayout.inflate(context,
						R.layout.group_item_layout, null);
				holdView.header_icon = (ImageView) convertView
						.findViewById(R.id.header_icon);
				holdView.groupName = (TextView) convertView
						.findViewById(R.id.group_name);
				holdView.item_id = (TextView) convertView
						.findViewById(R.id.item_id);
				holdView.check_icon = (ImageView) convertView
						.findViewById(R.id.del_icon);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			TransDevice device = (TransDevice) GlobalData.infos.get(position);
			holdView.groupName.setText(device.getName());

			boolean isIn = false;

			// Membership is tested by id, not by object identity, so a device counts as selected
			// even when newList holds a different object with that id.
			for (int index = 0; index < GroupActivity.newList.size(); index++) {
				TransDevice td = (TransDevice) GroupActivity.newList.get(index);
				if (td.getId().equals(device.getId())) {
					isIn = true;
					break;
				}
			}

			if (isIn) {
				holdView.check_icon.setVisibility(View.VISIBLE);
				convertView.setTop(1);
			} else {
				convertView.setTop(0);
				holdView.check_icon.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class HoldView {
			private ImageView header_icon, check_icon;
			private TextView groupName, item_id;
		}
	}
}
