/*
 * Draws an on/off switch from three bitmaps and toggles it on every click. The onSlip flag chooses
 * both the background and the knob position in onDraw. onClick and setChecked change that flag and
 * call invalidate, so the next draw shows the new state. Only onClick notifies the registered
 * listener.
 */
package com.tordelin.electricity.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tordelin.electricity.R;

/**
 * 闹钟开关控件
* @ClassName: ClockSwitch 
*
 */
public class ClockSwitch extends View implements View.OnClickListener {

	private boolean onSlip = false;        //是否为开状态
	
	private boolean nowStatus = false;     //当前状态

	private float downX, nowX;


	/**
	 * 开关状态改变监听接口
	 */
	public interface OnChangedListener {
		
		/**
		 * 监听开关状态改变
		* @Title: OnChanged 
		*
		* @param view
		* @param checkState
		 */
		void OnChanged(ClockSwitch view, boolean checkState);
		
	}
	
	private OnChangedListener listener;  //开关监听接口
	

	private Bitmap bg_on, bg_off, slipper_btn;     //开/关/滑块的图标


	public ClockSwitch(Context context) {
		super(context);
		init();
	}

	public ClockSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Both constructors call this, so onDraw finds the three bitmaps already decoded. It also
	 * makes the view its own click listener.
	 */
	public void init(){
		
		//初始化图片资源
		bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.on);
		bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.off);
		slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.bt_offon_a);
		
		this.setOnClickListener(this);   //点击监听
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		Matrix matrix = new Matrix();
		
		// Centers the background vertically. A 60 px view with a 40 px background gives (60 - 40)
		// / 2 = 10, and integer division drops the half pixel when the difference is odd.
		matrix.postTranslate(0, (this.getHeight() - bg_off.getHeight()) / 2);
		
		Paint mPaint = new Paint();
		
		//判断是否开状态,是则用on作为背景图片,否则用off作为背景图片
		if (onSlip) {
			
			canvas.drawBitmap(bg_on, matrix, mPaint);
			
		} else {     
			
			canvas.drawBitmap(bg_off, matrix, mPaint);
		}
		
		canvas.save();
		
		// In the on state the knob sits flush right, so a 100 px background and a 40 px knob give
		// x = 60. Its y is half the off background's height minus 10, measured from the view top
		// and not from the centering offset above.
		float x;
		
		//判断开关当前状态，以确定改变位置状态位置
		if (onSlip) {
			x = bg_on.getWidth() - slipper_btn.getWidth();
		} else {
			x = 0;
		}
		
		if (x < 0) {
			x = 0;
		} else if (x >= bg_on.getWidth() - slipper_btn.getWidth()) {
			x = bg_on.getWidth() - slipper_btn.getWidth();
		}
		
		//绘制滑块
		canvas.drawBitmap(slipper_btn, x, (bg_off.getHeight() / 2) - 10, mPaint);
		
	}

	/**
	 * 为开关设置监听
	* @Title: setOnChangedListener 
	*
	* @param onChangedListener
	 */
	public void setOnChangedListener(OnChangedListener onChangedListener) {
		
		this.listener = onChangedListener;
		
	}

	/**
	 * 标志开关设置
	* @Title: setChecked 
	*
	* @param checked
	 */
	public void setChecked(boolean checked) {
		
		// Unlike a click, this changes only the drawn state and does not call the listener.
		if(checked) {
			onSlip = true;
		} else {
			onSlip = false;
		}
		
		invalidate();
	}
	
	private boolean isForbin = false;
	
	/**
	 * 设置禁止滑动标志
	* @Title: forbinMove
	*
	* @param flag
	 */
	public void forbinMove(boolean flag) {
		this.isForbin = flag;
	}
	
	/**
	 * 开关点击
	 */
	@Override
	public void onClick(View v) {
		
		if(onSlip) {
			onSlip = false;
			nowStatus = false;
		} else {
			onSlip = true;
			nowStatus = true;
		}
		
		invalidate();
		
		// Reports the state after the toggle, so clicking a switch that was off sends true.
		if (listener != null) {
			
			listener.OnChanged(ClockSwitch.this, nowStatus);
			
		}
		
	}

}
