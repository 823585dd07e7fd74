/*
 * Shows one device's usage time, power and accumulated electricity, taken from the TransDevice
 * passed in the intent under "device", and turns the accumulated figure into a cost using a unit
 * price kept in preferences. initData redraws the three readings at creation and again whenever a
 * CMD09 control result arrives through ParActivity's callback. The clean button sends a CMD08
 * control command built from the shown device. The calculate button saves the price and writes the
 * cost.
 */
package com.tordelin.electricity.activity;

import static com.tordelin.electricity.network.MessageElementSet.*;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordelin.electricity.R;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.util.GlobalData;
import com.tordelin.util.SharePreferenceUtil;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;

import ixranex.bean.TransDevice;

import java.io.IOException;

public class CalculateActivity extends ParActivity implements
		View.OnClickListener {
	private TextView user_time,power_v,electricity_v;
	private Button clean_btn,del_btn;
	private EditText unit;
	private TextView calp;
	private ImageView btn_back;
	private TransDevice trandevice = null;
	private MyApplication myApplication;
	private SharePreferenceUtil sPreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate_layout);
		// init must run before initData, which writes into the views that init looks up.
		init();
		
		trandevice = (TransDevice) getIntent().getSerializableExtra("device");
		initData();
		
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case ARG1_9:
					CMD09_ServerControlResult cCmd09_ServerControlResult = (CMD09_ServerControlResult) msg.obj ;
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						// The result's device replaces the shown one when its id matches any entry
						// of GlobalData.getInfos(), and the three readings are then redrawn from
						// it.
						if (GlobalData.getInfos().get(i).getId().equals(cCmd09_ServerControlResult.getDevice().getId())) {
							trandevice = (TransDevice) cCmd09_ServerControlResult.getDevice();
							initData();
							break;
						}
					}
					break ;
				default:
					break;
				}
			}
		});
	}

	protected void init() {
		clean_btn = (Button) findViewById(R.id.clean_btn);
		del_btn = (Button) findViewById(R.id.calculate_btn);
		user_time = (TextView) findViewById(R.id.use_time_v);
		power_v= (TextView) findViewById(R.id.power_v);
		electricity_v= (TextView) findViewById(R.id.electricity_v);
		unit = (EditText) findViewById(R.id.unit);
		calp = (TextView) findViewById(R.id.calp);
		
		clean_btn.setOnClickListener(this);
		del_btn.setOnClickListener(this);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);
		// The application, the preference helper and the price field are set up only on the first
		// call, while myApplication is still null.
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
			unit.setInputType(InputType.TYPE_CLASS_PHONE);
			unit.setText(sPreferenceUtil.getPrice());
		}

	}
	private void initData(){
		// Each reading is a 16-bit value split into a high and a low byte. Masking with 0xff keeps
		// a negative byte from sign-extending, so each sum lies in 0 to 65535. Example: high_time
		// 0x01 and low_time 0x2C give 256 + 44 = 300, shown as "300H".
		user_time.setText((((trandevice.high_time&0xff)<<8)+(trandevice.low_time&0xff))+"H");
		power_v.setText((((trandevice.high_energy&0xff)<<8)+(trandevice.low_energy&0xff))+"W");
		electricity_v.setText((((trandevice.high_sum_electric&0xff)<<8)+(trandevice.low_sum_electric&0xff))+"KWH");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.clean_btn:
			// The state byte is set on the shared trandevice object before that object is wrapped
			// in the CMD08 command, so the object keeps the new state afterwards.
			trandevice.state = (byte) 0xA5;
			try {
				CMD08_ControlDevice cCmd08_ControlDevice = new CMD08_ControlDevice(
						trandevice);
				PublicCmdHelper.getInstance().sendCmd(cCmd08_ControlDevice);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.calculate_btn:
			String unitString = unit.getText().toString();
			if (unitString != null && !"".equals(unitString)) {
				// The price is saved before it is parsed, so even a non-numeric entry is what the
				// field shows next time.
				sPreferenceUtil.setPrice(unitString);
				int electricity = ((trandevice.high_sum_electric & 0xff) << 8)
						+ (trandevice.low_sum_electric & 0xff);
				// The input type is phone, which allows characters beyond digits and a dot: a
				// price that is no number clears the cost; an empty field is skipped before this.
				try {
					float unitvalues = Float.parseFloat(unitString);
					// An int times a float yields a float, printed with its decimal part: 300 KWH
					// at 0.5 gives "$150.0".
					calp.setText("$" + electricity * unitvalues + "");
				} catch (NumberFormatException e) {
					calp.setText("");
				}
			}
			break;
		default:
			break;
		}
	}
}
