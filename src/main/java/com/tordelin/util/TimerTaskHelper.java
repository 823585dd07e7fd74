/*
 * Keeps one lazily created, shared helper that owns at most one Timer at a time. Starting a task
 * first cancels and drops the previous Timer and its tasks.
 */
package com.tordelin.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskHelper {
	private Timer timer;
	private static TimerTaskHelper instance=null;
	
	private TimerTaskHelper() {
		super();
	}

	public static synchronized TimerTaskHelper getInstance() {
		if (instance == null)
			instance = new TimerTaskHelper();
		return instance;
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * 启动定时器
	 * @param task
	 * @param TimerConterTime：首次执行前的延迟时间
	 * @param TimerInterval：任务执行间隔时间(如果值小于0)，直接执行了(可以理解为只执行一次)
	 */
	public void startTimer(TimerTask task, long TimerConterTime,long TimerInterval) {
		/*
		 * 如果timer存在，先销毁一遍
		 */
		cancelTimer();

		// A new Timer is needed because a cancelled Timer rejects tasks; a negative interval runs
		// the task once after the delay, while delay 0 and interval 1000 runs it now and then
		// every second.
		timer = new Timer();
		if(TimerInterval<0)
			timer.schedule(task, TimerConterTime);
		else
			timer.schedule(task, TimerConterTime, TimerInterval);

	}


}
