/*
 * Lists the on/off timers of either one device or one device group and keeps that list in step
 * with server replies delivered through the activity's handler callback. On resume the intent
 * extras choose the mode, and the shared lists are read from GlobalData into timerList or
 * groupTimerList, which the adapter reads according to isGroup. Flipping a row's switch sends a
 * modify command and confirming a long press sends a delete command, but the lists change only
 * when the server answers. A single-timer delete reply removes the matching row. Group modify or
 * delete replies trigger a group query whose CMD8C reply reloads the list. Tapping a row or the
 * add button opens TimerActivity with the device or group, plus the chosen timer for a row tap.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelin.electricity.R;
import com.tordelin.electricity.activity.view.ClockSwitch;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.cmd.client.CMD22_DelTimer;
import com.valrirex.protocol.app.cmd.client.CMD87_DelGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD89_ModifyGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMD23_ServerDelTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.valrirex.protocol.app.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;

import ixranex.bean.TransDevice;

import java.util.ArrayList;
import java.util.List;

public class TimerListActivity extends ParActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private ListView listView;
	
	private Context context;
	
	private ImageView btn_back;
	
	private ImageView btn_add;
	
	private MyAdapter adapter;
	
	private List<TimerInfo> timerList;
	
	private List<GroupTimerInfo> groupTimerList;
	
	private TransDevice trandevice;
	
	private GroupInfo groupInfo;
	
	/**
	 * True when the screen shows group timers. It is set on every resume and read by the adapter,
	 * the callback, the switch listener and the click handlers to pick between the two lists.
	 */
	private boolean isGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_list_layout);
	
		context = TimerListActivity.this;
		
		listView = (ListView)findViewById(R.id.timerList);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		btn_back = (ImageView)findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);
		btn_add = (ImageView)findViewById(R.id.add_btn);
		btn_add.setOnClickListener(this);
		
		// The callback is registered once, but the lists and the adapter it touches are reassigned
		// on each resume, so it always works on the latest ones.
		setCallbackListerner(new OnHandlerCallbackListerner() {

			
			@Override
			public void viewOperator(Message msg) {
				// msg.arg1 carries the server command code
				switch (msg.arg1) {
					case ARG1_23:
						CMD23_ServerDelTimerResult cmd23 = (CMD23_ServerDelTimerResult)msg.obj;
						if(trandevice != null){
							timerList = GlobalData.timerMap.get(trandevice.getId());
							// The loop stops right after the removal because removing from a list
							// while a for-each is still stepping through it would throw
							// ConcurrentModificationException on the next step. A reply whose id
							// matches no row leaves the list unchanged but still refreshes the
							// view.
							for(TimerInfo timerInfo : timerList){
								if(timerInfo.getSchedinfo().getId().equals(cmd23.getSchedinfo().getId())){
									timerList.remove(timerInfo);
									GlobalData.timerMap.put(trandevice.getId(),timerList);
									break;
								}
							}
							adapter.notifyDataSetChanged();
						}

						break;
					case ARG1_25:
						if(trandevice != null){
							// The list is read again from GlobalData.timerMap by the device id, so
							// the view shows whatever that map now holds for the device.
							timerList = GlobalData.timerMap.get(trandevice.getId());
							adapter.notifyDataSetChanged();
						}
						break;
					case ARG1_8A:
						CMD8A_ServerModifyGroupTImerSucc cmd8a = (CMD8A_ServerModifyGroupTImerSucc)msg.obj;
						// A group modify success does not update the list itself. It sends a group
						// timer query, and the list is refreshed when the CMD8C reply arrives.
						CMD8B_QueryGroupTimer cmd8b = new CMD8B_QueryGroupTimer(cmd8a.getGroupId());
						PublicCmdHelper.getInstance().sendCmd(cmd8b);
						break;
					case ARG1_88:
						CMD88_ServerDelGroupTimerSucc cmd88 = (CMD88_ServerDelGroupTimerSucc)msg.obj;
						CMD8B_QueryGroupTimer cmd8bb = new CMD8B_QueryGroupTimer(cmd88.getGroupId());
						PublicCmdHelper.getInstance().sendCmd(cmd8bb);
						break;
					case ARG1_8C:
						
						// The CMD8C reply reloads the list for whichever mode the screen is in
						// before the adapter is notified.
						if(isGroup){
							groupTimerList = groupInfo.getGroupTimerList();
						}else{
							timerList = GlobalData.timerMap.get(trandevice.getId());
						}
						adapter.notifyDataSetChanged();
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read on every resume, not once in onCreate, and the adapter is rebuilt
		// below, so returning from TimerActivity shows the current shared data. Group mode is
		// chosen only when there is no device extra and a group extra is present.
		trandevice = (TransDevice)getIntent().getSerializableExtra("device");
		groupInfo = (GroupInfo)getIntent().getSerializableExtra("groupinfo");
		if(trandevice == null && groupInfo!=null){
			isGroup = true;
			// The group from the intent is replaced by the entry of GlobalData.groups with the
			// same group id, so the screen reads that shared object. If no id matches, the
			// intent's object is kept.
			for(int i= 0;i<GlobalData.groups.size();i++){
				GroupInfo ginfo = GlobalData.groups.get(i);
				if(ginfo.getGroupId().equals(groupInfo.getGroupId())){
					groupInfo = ginfo;
					break;
				}
			}
			groupTimerList = groupInfo.getGroupTimerList();
		}else{
			timerList = GlobalData.timerMap.get(trandevice.getId());
			isGroup = false;
		}
		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.add_btn:
				Bundle bundle = new Bundle();
				if(isGroup){
					// A group with a null or empty device list gets a toast and no TimerActivity,
					// since a group timer is sent with one control entry per device.
					if(groupInfo.getDeviceList()==null){
						Toast.makeText(context, getRes(R.string.nodevcie), Toast.LENGTH_SHORT).show();
						return;
					}
					if(groupInfo.getDeviceList().size() ==0){
						Toast.makeText(context, getRes(R.string.nodevcie), Toast.LENGTH_SHORT).show();
						return;
					}
					bundle.putSerializable("group", groupInfo);
				}else{
					// The add button sends only the device or group, with no timer, unlike a row
					// tap, which also passes the selected timer.
					bundle.putSerializable("device", trandevice);
				}
				
				Intent intent = new Intent(this,TimerActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Builds one row per entry of whichever list isGroup selects, recycling row views through the
	 * HoldView kept in each view's tag.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private Context context;
		HoldView holdView;
		
		private MyAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return isGroup?groupTimerList.size():timerList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return isGroup?groupTimerList.get(arg0):timerList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			if(view == null)
			{
				view = LinearLayout.inflate(context, R.layout.timer_item_layout, null);
				holdView = new HoldView();
				holdView.clockDays = (TextView)view.findViewById(R.id.timer_day);
				holdView.clockTimer = (TextView)view.findViewById(R.id.timer_v);
				holdView.clockSwitch = (ClockSwitch)view.findViewById(R.id.clock_switch);
				holdView.item_id = (TextView)view.findViewById(R.id.item_id);
				view.setTag(holdView);
				
			}else
			{
				holdView = (HoldView)view.getTag();
				
			}
			// The row position is stored on the switch because a recycled view can show a
			// different row later, and the switch listener reads this tag to find its timer.
			holdView.clockSwitch.setTag(index);
			
			TimerTask task ;
			if(!isGroup){
				TimerInfo timerInfo = timerList.get(index);
				task = timerInfo.getSchedinfo();
				TransDevice device = (TransDevice) timerInfo.getCtrlinfo().getDevice();
				
				// The on or off label comes from the device's state field being 1, not from the
				// timer itself. The four branches pad hour and minute below 10 with a leading
				// zero; for example hour 7 and minute 5 match the third branch and give 07:05
				// followed by the on text.
				if(device.state == 1){
					if(task.getHour()>=10&&task.getMinute()<10){
						holdView.clockTimer.setText(task.getHour()+":0"+task.getMinute()+getRes(R.string.on));
					}
					if(task.getHour()<10&&task.getMinute()>=10){
						holdView.clockTimer.setText("0"+task.getHour()+":"+task.getMinute()+getRes(R.string.on));
					}
					if(task.getHour()<10&&task.getMinute()<10){
						holdView.clockTimer.setText("0"+task.getHour()+":0"+task.getMinute()+getRes(R.string.on));
					}
					if(task.getHour()>=10&&task.getMinute()>=10){
						holdView.clockTimer.setText(task.getHour()+":"+task.getMinute()+getRes(R.string.on));
					}
				}else{
					if(task.getHour()>=10&&task.getMinute()<10){
						holdView.clockTimer.setText(task.getHour()+":0"+task.getMinute()+getRes(R.string.off));
					}
					if(task.getHour()<10&&task.getMinute()<10){
						holdView.clockTimer.setText("0"+task.getHour()+":0"+task.getMinute()+getRes(R.string.off));
					}
					if(task.getHour()<10&&task.getMinute()>=10){
						holdView.clockTimer.setText("0"+task.getHour()+":"+task.getMinute()+getRes(R.string.off));
					}
					if(task.getHour()>=10&&task.getMinute()>=10){
						holdView.clockTimer.setText(task.getHour()+":"+task.getMinute()+getRes(R.string.off));
					}
				}

			}else{
				 // A group timer row shows the schedule and device of its first entry only.
				 GroupTimerInfo grouptimerInfo = groupTimerList.get(index);
				 if(grouptimerInfo.getTimerInfoList().size()>=1){
					 task = grouptimerInfo.getTimerInfoList().get(0).getSchedinfo();
					 TransDevice device = (TransDevice) grouptimerInfo.getTimerInfoList().get(0).getCtrlinfo().getDevice();
					 if(device.state == 1){
						 if(task.getHour()>=10&&task.getMinute()<10){
							 holdView.clockTimer.setText(task.getHour()+":0"+task.getMinute()+getRes(R.string.on));
						 }
						 if(task.getHour()<10&&task.getMinute()>=10){
							 holdView.clockTimer.setText("0"+task.getHour()+":"+task.getMinute()+getRes(R.string.on));
						 }
						 if(task.getHour()<10&&task.getMinute()<10){
							 holdView.clockTimer.setText("0"+task.getHour()+":0"+task.getMinute()+getRes(R.string.on));
						 }
						 if(task.getHour()>=10&&task.getMinute()>=10){
							 holdView.clockTimer.setText(task.getHour()+":"+task.getMinute()+getRes(R.string.on));
						 }
					 }else{

						 if(task.getHour()>=10&&task.getMinute()<10){
							 holdView.clockTimer.setText(task.getHour()+":0"+task.getMinute()+getRes(R.string.off));
						 }
						 if(task.getHour()<10&&task.getMinute()<10){
							 holdView.clockTimer.setText("0"+task.getHour()+":0"+task.getMinute()+getRes(R.string.off));
						 }
						 if(task.getHour()<10&&task.getMinute()>=10){
							 holdView.clockTimer.setText("0"+task.getHour()+":"+task.getMinute()+getRes(R.string.off));
						 }
						 if(task.getHour()>=10&&task.getMinute()>=10){
							 holdView.clockTimer.setText(task.getHour()+":"+task.getMinute()+getRes(R.string.off));
						 }
					 }
				 }else{
					 // With no entries the time text is cleared and a fresh TimerTask stands in,
					 // so the day and switch code below still has a task to read.
					 task = new TimerTask();
					 holdView.clockTimer.setText("");
				 }
			}
			
			/*****
			 * 星期
			 *****/
			
			if(task.isRepeated())
			{
				// Index 0 of the day list is Sunday through index 6, Saturday, and each set day's
				// name is added with a trailing space. For example, a list true only at 1 and 3
				// gives the Monday name, a space, the Wednesday name and a space. Non-repeating
				// timers hide the day text.
				List<Boolean> list = task.getDay();
				String days = "";
				if(list.get(0))
				{
					days = days + getResources().getString(R.string.sunday) + " ";
				}
				if(list.get(1))
				{
					days = days + getResources().getString(R.string.moday) + " ";
				}
				if(list.get(2))
				{
					days = days + getResources().getString(R.string.tuesday) + " ";
				}
				if(list.get(3))
				{
					days = days + getResources().getString(R.string.wednesday) + " ";
				}
				if(list.get(4))
				{
					days = days + getResources().getString(R.string.thursday) + " ";
				}
				if(list.get(5))
				{
					days = days + getResources().getString(R.string.friday) + " ";
				}
				if(list.get(6))
				{
					days = days + getResources().getString(R.string.saturday) + " ";					
				}
				holdView.clockDays.setText(days);
				holdView.clockDays.setVisibility(View.VISIBLE);
			}else
			{
				holdView.clockDays.setVisibility(View.GONE);
			}
			
			// The switch shows the schedule's enabled flag, not the device state used for the on
			// or off label.
			if(task.isEnabled()){
				holdView.clockSwitch.setChecked(true);
			}else{
				holdView.clockSwitch.setChecked(false);
			}
			
			// A new listener is set on every bind so that a recycled switch acts for the row it
			// now shows.
			holdView.clockSwitch.setOnChangedListener(new ClockSwitch.OnChangedListener() {
				
				@Override
				public void OnChanged(ClockSwitch clockSwitch, boolean CheckState) {
					if(isGroup){
						// Every device in the group becomes one control entry, and the whole list
						// goes with the modify command.
						List<ControlDeviceInfo> list = new ArrayList<ControlDeviceInfo>();
						for(int i = 0;i<groupInfo.getDeviceList().size();i++){
							TransDevice tdevice = (TransDevice) groupInfo.getDeviceList().get(i);
							ControlDeviceInfo controlDeviceInfo = new ControlDeviceInfo(tdevice);
							list.add(controlDeviceInfo);
						}
						int index = (Integer) clockSwitch.getTag();
						GroupTimerInfo groupTimerInfo = groupTimerList.get(index);
						// A group timer with no entries has no schedule to send.
						if(groupTimerInfo.getTimerInfoList().isEmpty()){
							return;
						}
						TimerTask timerTask = groupTimerInfo.getTimerInfoList().get(0).getSchedinfo();
						// The enabled flag is set on the schedule object held in the list before
						// the command is sent, and the display is refreshed only after the server
						// replies.
						timerTask.setEnabled(CheckState);
						CMD89_ModifyGroupTimer cmd89 = new CMD89_ModifyGroupTimer();
						cmd89.setGroupId(groupInfo.getGroupId());
						cmd89.setSchedinfo(timerTask);
						cmd89.setCtrlinfoList(list);
						PublicCmdHelper.getInstance().sendCmd(cmd89);
					}else{
						int index = (Integer) clockSwitch.getTag();
						TimerInfo timerInfo = timerList.get(index);
						TimerTask timerTask = timerInfo.getSchedinfo();
						timerTask.setEnabled(CheckState);
						// A single timer is modified with its own schedule and the screen's
						// device.
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(timerTask,trandevice);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					}
				}
			});

			
			return view;
		}
		
		
		class HoldView
		{
			private TextView clockDays;
			
			private TextView clockTimer;
			
			private ClockSwitch clockSwitch;
			
			private TextView item_id;
		}
	}

	/**
	 * The keys differ by mode: group rows pass the group timer and group, and device rows pass the
	 * device and timer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		if(isGroup){
			GroupTimerInfo groupTimerInfo = groupTimerList.get(position);			
			bundle.putSerializable("grouptimer", groupTimerInfo);
			bundle.putSerializable("group", groupInfo);
		}else{
			TimerInfo timerInfo = timerList.get(position);
			bundle.putSerializable("device", trandevice);
			bundle.putSerializable("timer", timerInfo);
		}

		Intent intent = new Intent(this,TimerActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
	
	/**
	 * Kept in a field so the cancel button's listener can dismiss the dialog it belongs to.
	 */
	AlertDialog dialog = null;
	
	/**
	 * The position is captured when the dialog opens and is used to index the current list when
	 * the positive button is pressed.
	 */
	private void showMyDialog(final int position)
	{
		dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.title)).setPositiveButton(context.getString(R.string.okay), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(isGroup){
					GroupTimerInfo groupTimerInfo = groupTimerList.get(position);
					// A group timer is deleted by the timerGroupId from its first entry, not by
					// per-device timer ids; one with no entries has none to name.
					if(groupTimerInfo.getTimerInfoList().isEmpty()){
						return;
					}
					CMD87_DelGroupTimer cmd87 = new CMD87_DelGroupTimer(groupInfo.getGroupId(),groupTimerInfo.getTimerInfoList().get(0).getSchedinfo().getTimerGroupId());
					PublicCmdHelper.getInstance().sendCmd(cmd87);
				}else{
					TimerInfo timerInfo = timerList.get(position);
					// A single timer is deleted by its schedule id. The row is removed only when
					// the CMD23 reply comes back with a matching id.
					CMD22_DelTimer cmd22 = new CMD22_DelTimer(timerInfo.getSchedinfo().getId());
					PublicCmdHelper.getInstance().sendCmd(cmd22);
				}
				
			}
		}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press asks for confirmation first; nothing is deleted until the positive button
		// is pressed. It is consumed, so no item click opens the timer as well.
		showMyDialog(position);
		return true;
	}
	

}
