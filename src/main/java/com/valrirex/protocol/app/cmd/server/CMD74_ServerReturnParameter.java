/*
 * Carries the 0x74 server command: app and device parameters (app id, locale, platform, push token
 * and flag, phone time, app and protocol versions, server addresses and latest-release info).
 * writeBytes turns the object into JSON with a Gson from ProtocolUtils and hands that JSON and the
 * command byte to Utils.getBytes. readBytes takes the command byte at index 0 and the JSON text
 * after it, parses that into a temporary instance and copies every field onto this one. Only the
 * full constructor fixes protoVer locally; otherwise it comes from parsed input.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD74_ServerReturnParameter extends ServerCommand {
	/**
	 * Both constructors put this command code in CMDByte; readBytes can later replace it with the
	 * byte it reads.
	 */
	public static final byte Command = 0x74;
	@Expose
	private int appid;
	@Expose
	private String locale;
	@Expose
	private String platform;
	@Expose
	private String deviceToken;
	@Expose
	private boolean enablePush;
	@Expose
	private long phoneTime;
	@Expose
	private String appVer;
	@Expose
	private String protoVer;
	@Expose
	private String imageServer;
	@Expose
	private String statisticServer;
	@Expose
	private String appLatestVer;
	@Expose
	private String appLatestURL;

	public String getStatisticServer() {
		return statisticServer;
	}

	public void setStatisticServer(String statisticServer) {
		this.statisticServer = statisticServer;
	}

	public String getAppLatestVer() {
		return appLatestVer;
	}

	public void setAppLatestVer(String appLatestVer) {
		this.appLatestVer = appLatestVer;
	}

	public String getAppLatestURL() {
		return appLatestURL;
	}

	public void setAppLatestURL(String appLatestURL) {
		this.appLatestURL = appLatestURL;
	}

	public String getImageServer() {
		return imageServer;
	}

	public void setImageServer(String imageServer) {
		this.imageServer = imageServer;
	}

	public String getProtoVer() {
		return protoVer;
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

	public boolean isEnablePush() {
		return enablePush;
	}

	public void setEnablePush(boolean enablePush) {
		this.enablePush = enablePush;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	/**
	 * Leaves every payload field at its default (null, 0 or false). Gson also builds its temporary
	 * instance in readBytes through this constructor, so a key absent from the JSON ends up as 0,
	 * false or null.
	 */
	public CMD74_ServerReturnParameter() {
		this.CMDByte = Command;
	}

	/**
	 * Stores the arguments through the setters; protoVer has no parameter here.
	 */
	public CMD74_ServerReturnParameter(int appid, String locale,
			String platform, String deviceToken, boolean enablePush,
			long phoneTime, String appVer, String imageServer,
			String statisticServer, String appLatestVer, String appLatestURL) {
		this.CMDByte = Command;
		setAppid(appid);
		setLocale(locale);
		setPlatform(platform);
		setDeviceToken(deviceToken);
		setEnablePush(enablePush);
		setPhoneTime(phoneTime);
		setAppVer(appVer);
		// protoVer has no setter. This constructor always fixes it at PROTO_VER, while readBytes
		// keeps whatever value the peer sent.
		this.protoVer = CommandConstant.PROTO_VER;
		setImageServer(imageServer);
		setStatisticServer(statisticServer);
		setAppLatestVer(appLatestVer);
		setAppLatestURL(appLatestURL);
	}

	/**
	 * Stamps phoneTime with the current time in milliseconds since the epoch, as returned by
	 * System.currentTimeMillis.
	 */
	public void setPhoneTime() {
		long time = System.currentTimeMillis();
		this.phoneTime = time;
	}

	/**
	 * The command byte sent with the JSON is whatever CMDByte holds at call time: 0x74 from a
	 * constructor, or the first byte last read by readBytes. The JSON text is also logged when the
	 * info level is enabled.
	 */
	public byte[] writeBytes() {
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json_content = mGson.toJson(this);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(this.CMDByte, json_content);
	}

	/**
	 * Returns null for a null array; an empty array throws ArrayIndexOutOfBoundsException at
	 * bytes[0], since at least the command byte is expected. The returned value is this same
	 * object, not the parsed copy.
	 */
	public ServerCommand readBytes(byte[] bytes) {
		if (bytes == null)
			return null;
		// The leading byte replaces CMDByte as is, without being compared to 0x74.
		this.CMDByte = bytes[0];
		// Decodes every byte after the command byte with the platform default charset; an input of
		// 10 bytes yields text from the 9 bytes at indexes 1 to 9.
		String json_content = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json_content, LogUtil.LOG_LEVEL_INFO);
		}
		Gson mGson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Parsing into a separate instance and copying field by field keeps this object's
		// identity, so a caller holding this reference sees the new values.
		CMD74_ServerReturnParameter instance = mGson.fromJson(json_content, CMD74_ServerReturnParameter.class);
		setAppid(instance.getAppid());
		setLocale(instance.getLocale());
		setPlatform(instance.getPlatform());
		setDeviceToken(instance.getDeviceToken());
		setEnablePush(instance.isEnablePush());
		setPhoneTime(instance.getPhoneTime());
		setAppVer(instance.getAppVer());
		this.protoVer = instance.getProtoVer();
		setImageServer(instance.getImageServer());
		setStatisticServer(instance.getStatisticServer());
		setAppLatestVer(instance.getAppLatestVer());
		setAppLatestURL(instance.getAppLatestURL());
		return this;
	}

	/**
	 * Lists all twelve payload fields as "name:value" pairs joined by ", "; unset strings print as
	 * "null", so a fresh object starts "appid:0, locale:null, platform:null".
	 */
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("appid:");
		sBuilder.append(this.getAppid());
		sBuilder.append(", locale:");
		sBuilder.append(this.getLocale());
		sBuilder.append(", platform:");
		sBuilder.append(this.getPlatform());
		sBuilder.append(", deviceToken:");
		sBuilder.append(this.getDeviceToken());
		sBuilder.append(", enablePush:");
		sBuilder.append(this.isEnablePush());
		sBuilder.append(", phoneTime:");
		sBuilder.append(this.getPhoneTime());
		sBuilder.append(", appVer:");
		sBuilder.append(this.getAppVer());
		sBuilder.append(", protoVer:");
		sBuilder.append(this.getProtoVer());
		sBuilder.append(", imageServer:");
		sBuilder.append(this.getImageServer());
		sBuilder.append(", statisticServer:");
		sBuilder.append(this.getStatisticServer());
		sBuilder.append(", appLatestVer:");
		sBuilder.append(this.getAppLatestVer());
		sBuilder.append(", appLatestURL:");
		sBuilder.append(this.getAppLatestURL());

		return sBuilder.toString();
	}
}
