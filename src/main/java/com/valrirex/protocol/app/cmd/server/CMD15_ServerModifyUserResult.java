package com.valrirex.protocol.app.cmd.server;

import com.valrirex.protocol.app.object.UserInfo;

/**
 * 命令ID:0x15 <UserInfoOperationResult>, the answer to CMD14: whether the user was changed, and the user, in the form of CMD03.
 */
public class CMD15_ServerModifyUserResult extends CMD03_ServerLoginRespond {

	public static final byte Command = 0x15;

	public CMD15_ServerModifyUserResult() {
		CMDByte = Command;
	}

	public CMD15_ServerModifyUserResult(boolean result, UserInfo info) {
		super(result, info);
		// This must follow super(result, info) so the frame carries 0x15 rather than CMD03's id.
		CMDByte = Command;
	}
}
