/*
 * Holds an account's name, password and e-mail as plain strings. The only constructor is the empty
 * one, so all three start null and are filled through the setters. UserInfoOperationResult carries
 * this object next to a result flag.
 */
package com.valrirex.protocol.app.object;

/**
 * An account: its name, password and e-mail.
 */
public class UserInfo extends JSONObject {

	private static final long serialVersionUID = 3571064211416839046L;

	private String name;
	private String pass;
	private String email;

	public UserInfo() {
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Fields that were never set print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("name:").append(getName());
		builder.append(", pass:").append(getPass());
		builder.append(", email:").append(getEmail());
		return builder.toString();
	}
}
