package com.valrirex.protocol.app.cmd.server;

/**
 * 命令ID:0x69, the answer to CMD68: the id of the verification sent, in the form of CMD63.
 */
public class CMD69_ServerReturnValidateCode extends CMD63_ServerReturnValidateCode {

	public static final byte Command = 0x69;

	public CMD69_ServerReturnValidateCode() {
		CMDByte = Command;
	}

	public CMD69_ServerReturnValidateCode(String uuid) {
		super(uuid);
		// Assigned after super(uuid), so 0x69 replaces whatever command byte the parent
		// constructor set.
		CMDByte = Command;
	}
}
