/*
 * Screen for creating or editing an on/off timer for either one device or a whole group. initData
 * reads the intent extras "device", "group", "timer" and "grouptimer" to choose among four cases
 * (add or modify, single or group) and loads any existing schedule into the time picker and the
 * weekday toggles. onClick keeps the open/close choice and the seven day flags in fields, and save
 * copies them into the shared TimerTask and sends CMD18, CMD20, CMD85 or CMD89 through
 * PublicCmdHelper. Server replies reach the handler callback registered in onCreate, which either
 * re-queries the group's timers or closes the screen.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD18_AddTimerTask;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.cmd.client.CMD85_AddGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD89_ModifyGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.valrirex.protocol.app.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.valrirex.protocol.app.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.valrirex.protocol.app.object.ControlDeviceInfo;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.GroupTimerInfo;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;

import ixranex.bean.TransDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class TimerActivity extends ParActivity implements View.OnClickListener{

	private ImageView  btn_back;
	private Button saveButton;
	private TextView open_btn,close_btn,Monday_btn,Tuesday_btn,Wed_btn,Thurs_btn,Friday_btn,Saturday_btn,Sunday_btn;
	private TimePicker timePicker;

	/**
	 * Each weekday flag mirrors the selected state of its TextView; onClick flips both together,
	 * and save turns the seven flags into the repeat day list.
	 */
	private boolean monday_check=false;
	private boolean Tesday_check=false;
	private boolean Wed_check=false;
	private boolean Thus_check=false;
	private boolean Friday_check=false;
	private boolean Sat_check=false;
	private boolean Sunday_check=false;
	
	/**
	 * Set only in initData; save reads these to choose a modify command over an add command.
	 */
	private boolean isSingleModify=false;
	private boolean isGroupModify=false;
	
	/**
	 * Written by timeListener, but save overwrites both from the picker before use, so the picker
	 * is the real source.
	 */
	int Hour;
	int Minute;
	
	/**
	 * Target state sent with the timer: true becomes device state 1, false becomes 0.
	 */
	private boolean isOpen=false;
	
	/**
	 * A non-null device selects the single-device path everywhere; when it is null, save relies on
	 * groupInfo being present.
	 */
	private TransDevice device;
	private GroupInfo groupInfo;
	private TimerInfo timerInfo;
	private GroupTimerInfo groupTimerInfo;
	/**
	 * Schedule being edited: a fresh TimerTask when adding, the existing timer's own object when
	 * modifying, and save mutates it in place.
	 */
	private TimerTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timing_layout);
		// init must run before initData, because initData sets selection on views that init looks
		// up.
		init();
		initData();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				// Replies CMD86, CMD8A and CMD88 trigger a group timer query for the affected group so
				// the list is refreshed; CMD19, CMD21 and CMD8C close the screen.
				switch (msg.arg1) {
				case ARG1_19:
					onBackPressed();
					break;
				case ARG1_21:
					onBackPressed();
					break;
				case ARG1_86:
					CMD86_ServerAddGroupTimerSucc  cmd86= (CMD86_ServerAddGroupTimerSucc)msg.obj;
					CMD8B_QueryGroupTimer cmd8b_QueryGroupTimer=new CMD8B_QueryGroupTimer(cmd86.getGroupId());
					PublicCmdHelper.getInstance().sendCmd(cmd8b_QueryGroupTimer);
					break;
				case ARG1_8A:
					CMD8A_ServerModifyGroupTImerSucc  cmd8a=(CMD8A_ServerModifyGroupTImerSucc)msg.obj;
					CMD8B_QueryGroupTimer cmd8b=new CMD8B_QueryGroupTimer(cmd8a.getGroupId());
					PublicCmdHelper.getInstance().sendCmd(cmd8b);
					break;
				case ARG1_88:
					CMD88_ServerDelGroupTimerSucc cmd88=(CMD88_ServerDelGroupTimerSucc)msg.obj;
					CMD8B_QueryGroupTimer cmd8bq=new  CMD8B_QueryGroupTimer(cmd88.getGroupId());
					PublicCmdHelper.getInstance().sendCmd(cmd8bq);
					break;
				case ARG1_8C:
					onBackPressed();
					break;
				default:
					break;
				}
			} 
		});
	}
	protected void init() {
		btn_back=(ImageView)findViewById(R.id.back_btn);
		open_btn=(TextView)findViewById(R.id.open_btn);
		close_btn=(TextView)findViewById(R.id.close_btn);
		Monday_btn=(TextView)findViewById(R.id.monday_btn);
		Tuesday_btn=(TextView)findViewById(R.id.Tuesday_btn);
		Wed_btn=(TextView)findViewById(R.id.wed_btn);
		saveButton=(Button)findViewById(R.id.save_btn);
		Thurs_btn=(TextView)findViewById(R.id.Thurs_btn);
		Friday_btn=(TextView)findViewById(R.id.Friday_btn);
		Saturday_btn=(TextView)findViewById(R.id.sat_btn);
		Sunday_btn=(TextView)findViewById(R.id.sunday_btn);
		timePicker=(TimePicker)findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		open_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		Monday_btn.setOnClickListener(this);
		Tuesday_btn.setOnClickListener(this);
		Wed_btn.setOnClickListener(this);
		Thurs_btn.setOnClickListener(this);
		Friday_btn.setOnClickListener(this);
		Saturday_btn.setOnClickListener(this);
		Sunday_btn.setOnClickListener(this);	
		btn_back.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(timeListener);
	}
	private void initData() {
		device=(TransDevice)getIntent().getSerializableExtra("device");
		groupInfo=(GroupInfo)getIntent().getSerializableExtra("group");
		
		timerInfo=(TimerInfo)getIntent().getSerializableExtra("timer");
		groupTimerInfo=(GroupTimerInfo) getIntent().getSerializableExtra("grouptimer");
		// The "device" extra alone decides single versus group; a "timer" extra without "device"
		// is ignored.
		if(device!=null){
			if(timerInfo==null){
				task=new TimerTask();
				isSingleModify=false;
			}else{
				isSingleModify=true;
				task=timerInfo.getSchedinfo();
				// The device is replaced by the one stored in the timer, so its state picks the
				// highlighted button: state 0 selects close, any other value selects open.
				device=(TransDevice)timerInfo.getCtrlinfo().getDevice();
				if(device.state==0){
					isOpen=false;
					close_btn.setSelected(true);
					open_btn.setSelected(false);
				}else{
					isOpen=true;
					close_btn.setSelected(false);
					open_btn.setSelected(true);
				}
			}

		}else{
			if(groupTimerInfo==null){
				task=new TimerTask();
				isGroupModify=false;
			}else{
				isGroupModify=true;
				// Only the first timer of the group supplies the schedule and the on/off target
				// shown; the list must be non-empty or this throws.
				task= groupTimerInfo.getTimerInfoList().get(0).getSchedinfo();
				isOpen=((TransDevice)groupTimerInfo.getTimerInfoList().get(0).getCtrlinfo().getDevice()).state!=0;
				close_btn.setSelected(!isOpen);
				open_btn.setSelected(isOpen);
			}
		}
		// An edited timer starts from its own time, so saving without touching the picker keeps it.
		if(isSingleModify||isGroupModify){
			timePicker.setCurrentHour(task.getHour());
			timePicker.setCurrentMinute(task.getMinute());
		}
		// Flags are only ever set to true here, relying on their false defaults; the day list must
		// hold at least seven entries, read Sunday first.
		if(task.isRepeated()){
			List<Boolean> list=task.getDay();
			if(list.get(0)){
				Sunday_check=true;
				Sunday_btn.setSelected(Sunday_check);
			}
			if(list.get(1)){
				monday_check=true;
				Monday_btn.setSelected(monday_check);
			}
			if(list.get(2)){
				Tesday_check=true;
				Tuesday_btn.setSelected(Tesday_check);
			}
			if(list.get(3)){
				Wed_check=true;
				Wed_btn.setSelected(Wed_check);
			}
			if(list.get(4)){
				Thus_check=true;
				Thurs_btn.setSelected(Thus_check);
			}
			if(list.get(5)){
				Friday_check=true;
				Friday_btn.setSelected(Friday_check);
			}
			if(list.get(6)){
				Sat_check=true;
				Saturday_btn.setSelected(Sat_check);
			}
		}
	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_btn:
			isOpen=true;
			close_btn.setSelected(false);
			open_btn.setSelected(true);
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.save_btn:
			save();
			break;
		case R.id.close_btn:
			isOpen=false;
			close_btn.setSelected(true);
			open_btn.setSelected(false);
			break;
		case R.id.monday_btn:
			if(monday_check){
				monday_check=false;
				Monday_btn.setSelected(false);
			}else{
				Monday_btn.setSelected(true);
				monday_check=true;
			}
			break;
		case R.id.Tuesday_btn:
			if(Tesday_check){
				Tesday_check=false;
				Tuesday_btn.setSelected(false);
			}else{
				Tesday_check=true;
				Tuesday_btn.setSelected(true);
			}
			break;
		case R.id.wed_btn:
			if(Wed_check){
				Wed_check=false;
				Wed_btn.setSelected(false);
			}else{
				Wed_check=true;
				Wed_btn.setSelected(true);	
			}
			break;
		case R.id.Thurs_btn:
			if(Thus_check){
				Thus_check=false;
				Thurs_btn.setSelected(false);
			}else{
				Thus_check=true;
				Thurs_btn.setSelected(true);	
			}
			break;
		case R.id.Friday_btn:
			if(Friday_check){
				Friday_check=false;
				Friday_btn.setSelected(false);
			}else{
				Friday_check=true;
				Friday_btn.setSelected(true);	
			}
			break;
		case R.id.sat_btn:
			if(Sat_check){
				Sat_check=false;
				Saturday_btn.setSelected(false);
			}else{
				Sat_check=true;
				Saturday_btn.setSelected(true);	
			}
			break;
		case R.id.sunday_btn:
			if(Sunday_check){
				Sunday_check=false;
				Sunday_btn.setSelected(false);
			}else{
				Sunday_btn.setSelected(true);
				Sunday_check=true;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish follows the default back handling, so ARG1 replies and the back icon all close
		// the screen through this one path.
		finish();
	}

/**
 * Records each picker change into Hour and Minute.
 */
private TimePicker.OnTimeChangedListener timeListener=new TimePicker.OnTimeChangedListener() {
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The log always puts a 0 before the minute: 9:05 prints "h:9 m:05", while 9:15 prints
		// "h:9 m:015".
		System.out.println("h:"+hourOfDay+" m:0"+minute);
		Hour=hourOfDay;
		Minute=minute;
	}
};
	
	/**
	 * Builds the schedule from the current screen state and sends exactly one command; the reply
	 * arrives later through the handler callback.
	 */
	private void save(){
		Hour=timePicker.getCurrentHour();
		Minute=timePicker.getCurrentMinute();
		
		// The task is stamped with today's date; Calendar.MONTH counts from 0, so March gives 2
		// and is stored as 3.
		Calendar c = Calendar.getInstance(); 
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int date= c.get(Calendar.DATE);
		task.setYear(year);
		task.setMonth(month);
		task.setDate(date);
		task.setHour(Hour);
		task.setMinute(Minute);
		task.setEnabled(true);
		//周日对应索引0，周一对应索引1
		if(!monday_check&&!Tesday_check&&!Wed_check&&!Thus_check&&!Friday_check&&!Sat_check&&!Sunday_check){
			task.setRepeated(false);
			task.setRepeatTime(0);
		}else{
			task.setRepeated(true);
			task.setRepeatOption(0);
			task.setRepeatTime(-1);
			List<Boolean> day=new ArrayList<Boolean>();
			day.add(Sunday_check);
			day.add(monday_check);
			day.add(Tesday_check);
			day.add(Wed_check);
			day.add(Thus_check);
			day.add(Friday_check);
			day.add(Sat_check);
			task.setDay(day);
		}
		

		// Group path: every device in the group gets the same state and is wrapped in a
		// ControlDeviceInfo; the TransDevice objects held by groupInfo are themselves changed.
		if(device==null){
			List<ControlDeviceInfo> list=new ArrayList<ControlDeviceInfo>();
			for(int i=0;i<groupInfo.getDeviceList().size();i++){
				TransDevice tdevice=(TransDevice)groupInfo.getDeviceList().get(i);
				if(isOpen){
					tdevice.state=1;
				}else{
					tdevice.state=0;
				}
				ControlDeviceInfo controlDeviceInfo=new ControlDeviceInfo(tdevice);
				list.add(controlDeviceInfo);
			}
			// A modify keeps the id already in the loaded task, while an add gives the task a new
			// random UUID.
			if(isGroupModify){
			  CMD89_ModifyGroupTimer cmd89_ModifyGroupTimer=new CMD89_ModifyGroupTimer();
			  cmd89_ModifyGroupTimer.setGroupId(groupInfo.getGroupId());
			  cmd89_ModifyGroupTimer.setSchedinfo(task);
			  cmd89_ModifyGroupTimer.setCtrlinfoList(list);
			  PublicCmdHelper.getInstance().sendCmd(cmd89_ModifyGroupTimer);
			}else{
				task.setId(UUID.randomUUID().toString());
				CMD85_AddGroupTimer cmd85_AddGroupTimer=new CMD85_AddGroupTimer(groupInfo.getGroupId(), task, list);
				PublicCmdHelper.getInstance().sendCmd(cmd85_AddGroupTimer);
			}
			
		}else{
			// Single path: the target state is written straight onto the device sent with the
			// command.
			if(isOpen){
				device.state=1;	
			}else{
				device.state=0;
			}
			// The add command gets a fresh UUID as its task id; the modify command reuses the
			// loaded task and its id.
			if(!isSingleModify){
				task.setId(UUID.randomUUID().toString());
				CMD18_AddTimerTask cmd18_AddTimerTask=new CMD18_AddTimerTask(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd18_AddTimerTask);
			}else{
				CMD20_ModifyTimer cmd20_ModifyTimer=new CMD20_ModifyTimer(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd20_ModifyTimer);
			}

		}

	}




}
