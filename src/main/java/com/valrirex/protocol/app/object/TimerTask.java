/*
 * Stores when a timer fires as separate int fields plus flags, without checks or derived values;
 * every field is read back exactly as it was set. The empty constructor is the only one, so a new
 * instance has null ids and day list, zero numbers and false flags until the setters run. toString
 * lists all twelve fields in declaration order.
 */
package com.valrirex.protocol.app.object;

import java.util.List;

/**
 * When a timer runs: its date and time, whether it is enabled, and for a repeated timer the days it repeats on (day, index 0 = Sunday to 6 = Saturday). timerGroupId ties the timers of one group timer together.
 */
public class TimerTask extends JSONObject {

	private static final long serialVersionUID = -3224290546738000306L;

	private String id;
	private String timerGroupId;
	private int year;
	private int month;
	private int date;
	private int hour;
	private int minute;
	private boolean enabled;
	private boolean repeated;
	/**
	 * repeatOption and repeatTime are plain ints whose meaning this class does not fix; they are
	 * carried as given.
	 */
	private int repeatOption;
	private int repeatTime;
	/**
	 * Nothing here enforces seven entries or the Sunday-first order, so code that reads day.get(6)
	 * needs a list of at least seven entries. A null entry throws NullPointerException when it is
	 * unboxed to boolean.
	 */
	private List<Boolean> day;

	public TimerTask() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTimerGroupId() {
		return timerGroupId;
	}

	public void setTimerGroupId(String timerGroupId) {
		this.timerGroupId = timerGroupId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}

	public int getRepeatOption() {
		return repeatOption;
	}

	public void setRepeatOption(int repeatOption) {
		this.repeatOption = repeatOption;
	}

	public int getRepeatTime() {
		return repeatTime;
	}

	public void setRepeatTime(int repeatTime) {
		this.repeatTime = repeatTime;
	}

	public List<Boolean> getDay() {
		return day;
	}

	public void setDay(List<Boolean> day) {
		this.day = day;
	}

	/**
	 * Numbers print without padding, so hour 7 and minute 5 appear as "hour:7, minute:5".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id:").append(getId());
		builder.append(", timerGroupId:").append(getTimerGroupId());
		builder.append(", year:").append(getYear());
		builder.append(", month:").append(getMonth());
		builder.append(", date:").append(getDate());
		builder.append(", hour:").append(getHour());
		builder.append(", minute:").append(getMinute());
		builder.append(", enabled:").append(isEnabled());
		builder.append(", repeated:").append(isRepeated());
		builder.append(", repeatOption:").append(getRepeatOption());
		builder.append(", repeatTime:").append(getRepeatTime());
		builder.append(", day:").append(getDay());
		return builder.toString();
	}
}
