package com.valrirex.protocol.app.cmd.client;

/**
 * 命令ID:0x89 <CMD85_Object>, changes a timer of a group, in the form of CMD85; the server answers with CMD8A.
 */
public class CMD89_ModifyGroupTimer extends CMD85_AddGroupTimer {

	/**
	 * The cast is needed because 0x89 is 137, above the byte maximum of 127, so it is stored as
	 * -119.
	 */
	public static final byte Command = (byte) 0x89;

	public CMD89_ModifyGroupTimer() {
		CMDByte = Command;
	}
}
