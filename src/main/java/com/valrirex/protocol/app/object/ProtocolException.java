/*
 * Carries an error reply as data, not as a Java exception. It extends JSONObject rather than
 * Throwable, so it is built, sent and read like any other body and cannot be thrown.
 */
package com.valrirex.protocol.app.object;

/**
 * The body of CMDFF: the command that failed (CMDCode), the error code and its text.
 */
public class ProtocolException extends JSONObject {

	private static final long serialVersionUID = -5361617064587290497L;

	private int CMDCode;
	private int code;
	private String info;

	public ProtocolException() {
	}

	/**
	 * Stores the three arguments in order: the failing command, the error code and the text. A
	 * null info later prints as "null".
	 */
	public ProtocolException(int CMDCode, int code, String info) {
		this.CMDCode = CMDCode;
		this.code = code;
		this.info = info;
	}

	public int getCMDCode() {
		return CMDCode;
	}

	public void setCMDCode(int CMDCode) {
		this.CMDCode = CMDCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CMDCode:").append(getCMDCode());
		builder.append(", code:").append(getCode());
		builder.append(", info:").append(getInfo());
		return builder.toString();
	}
}
