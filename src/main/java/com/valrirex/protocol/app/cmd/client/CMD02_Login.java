/*
 * Carries a login as a client command. The fields are copied into a CMD02_Object, which Gson turns
 * into JSON, and the frame is the command byte followed by that JSON. readBytes reverses this,
 * parsing the body after the first byte and copying each field back. The social-login fields snsId
 * and snsType travel along; the four-argument constructor leaves them unset.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.CMD02_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:0x02 <CMD02_Object>, logs in with a user name and password; offset is the phone's time zone in hours. The server answers with CMD03, or CMDFF.
 */
public class CMD02_Login extends ClientCommand {

	public static final byte Command = 0x02;

	private String name;
	private String pass;
	/**
	 * Offset is a double so that half-hour zones fit, e.g. 5.5.
	 */
	private double offset;
	private int appid;
	private String snsId;
	private int snsType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getSnsId() {
		return snsId;
	}

	public void setSnsId(String snsId) {
		this.snsId = snsId;
	}

	public int getSnsType() {
		return snsType;
	}

	public void setSnsType(int snsType) {
		this.snsType = snsType;
	}

	public CMD02_Login() {
		CMDByte = Command;
	}

	/**
	 * For a plain name-and-password login, snsId stays null and snsType stays 0.
	 */
	public CMD02_Login(String name, String pass, double offset, int appid) {
		CMDByte = Command;
		setName(name);
		setPass(pass);
		setOffset(offset);
		setAppid(appid);
	}

	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// The JSON is built from CMD02_Object, not from this command, so the inherited fields
		// (command byte, version, serial number) are not part of the body.
		String json = gson.toJson(new CMD02_Object(getName(), getPass(), getOffset(), getAppid(), getSnsId(), getSnsType()));
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		// The command byte goes before the JSON, which is what readBytes expects when it skips
		// byte 0.
		return Utils.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand readBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// Everything after the command byte is the JSON body, decoded with the platform's default
		// charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		// A frame with no body gives an empty string, for which Gson returns null, so readBytes
		// needs a JSON body to follow the command byte.
		CMD02_Object data = gson.fromJson(json, CMD02_Object.class);
		setName(data.name);
		setPass(data.pass);
		setOffset(data.offset);
		setAppid(data.appid);
		setSnsId(data.snsId);
		setSnsType(data.snsType);
		return this;
	}

	@Override
	public String toString() {
		// Fields are printed in the order the constructor-setters take them, followed by the
		// social-login pair.
		StringBuilder builder = new StringBuilder();
		builder.append("name:").append(getName());
		builder.append(", pass:").append(getPass());
		builder.append(", offset:").append(getOffset());
		builder.append(", appid:").append(getAppid());
		builder.append(", snsId:").append(getSnsId());
		builder.append(", snsType:").append(getSnsType());
		return builder.toString();
	}
}
