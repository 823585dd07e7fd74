/*
 * Tells the server about the app: its numeric id, locale, platform, push token, whether push is
 * on, its version and, optionally, the phone's clock. writeBytes turns every field into JSON with
 * the Gson instance ProtocolUtils supplies and passes it with the command byte to Utils.getBytes.
 * readBytes takes the first byte as the command, parses the rest as JSON and copies all seven
 * values into this object. The six-argument constructor does not touch phoneTime, so setPhoneTime
 * must be called before writeBytes for the time to be anything but 0.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x73, tells the server about this app (id, locale, platform, push token and version) and, when set, the phone's time; the server answers with CMD74.
 */
public class CMD73_SetParameter extends ClientCommand {

	public static final byte Command = 0x73;

	/**
	 * Primitive fields such as appid, enablePush and phoneTime start at 0 or false instead of
	 * null.
	 */
	@Expose private int appid;
	@Expose private String locale;
	@Expose private String platform;
	@Expose private String deviceToken;
	@Expose private boolean enablePush;
	@Expose private String appVer;
	/**
	 * Milliseconds since the epoch when filled by setPhoneTime(); 0 until one of the two setters
	 * is called.
	 */
	@Expose private long phoneTime;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public boolean isEnablePush() {
		return enablePush;
	}

	public void setEnablePush(boolean enablePush) {
		this.enablePush = enablePush;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public long getPhoneTime() {
		return phoneTime;
	}

	public void setPhoneTime(long phoneTime) {
		this.phoneTime = phoneTime;
	}

	public CMD73_SetParameter() {
		CMDByte = Command;
	}

	/**
	 * All six values are stored as given, and phoneTime stays at 0.
	 */
	public CMD73_SetParameter(int appid, String locale, String platform, String deviceToken, boolean enablePush, String appVer) {
		CMDByte = Command;
		setAppid(appid);
		setLocale(locale);
		setPlatform(platform);
		setDeviceToken(deviceToken);
		setEnablePush(enablePush);
		setAppVer(appVer);
	}

	/** Sends the phone's current time with the parameters. */
	public void setPhoneTime() {
		// System.currentTimeMillis() gives milliseconds, not seconds, since the epoch. It is read
		// once, at the time of this call, not when the command is written.
		setPhoneTime(System.currentTimeMillis());
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The command byte is taken from the input unchecked. An empty array throws here, and only
		// null gives null.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Each missing key leaves its default in the parsed copy: null for the strings, 0 for
		// appid and phoneTime, and false for enablePush. These defaults then overwrite this
		// object's fields.
		CMD73_SetParameter data = gson.fromJson(json, CMD73_SetParameter.class);
		setAppid(data.getAppid());
		setLocale(data.getLocale());
		setPlatform(data.getPlatform());
		setDeviceToken(data.getDeviceToken());
		setEnablePush(data.isEnablePush());
		setAppVer(data.getAppVer());
		setPhoneTime(data.getPhoneTime());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints all seven fields in declaration order, with phoneTime as a raw millisecond count.
		builder.append("appid:").append(getAppid());
		builder.append(", locale:").append(getLocale());
		builder.append(", platform:").append(getPlatform());
		builder.append(", deviceToken:").append(getDeviceToken());
		builder.append(", enablePush:").append(isEnablePush());
		builder.append(", appVer:").append(getAppVer());
		builder.append(", phoneTime:").append(getPhoneTime());
		return builder.toString();
	}
}
