package com.valrirex.protocol.app.cmd.server;

/**
 * 命令ID:0x7A, the answer to CMD79: the group's id and new name, in the form of CMD76.
 */
public class CMD7A_ServerModifyGroupSucc extends CMD76_ServerAddGroupSucc {

	public static final byte Command = 0x7A;

	public CMD7A_ServerModifyGroupSucc() {
		CMDByte = Command;
	}

	public CMD7A_ServerModifyGroupSucc(String groupId, String groupName) {
		super(groupId, groupName);
		// Assigned after super(...), so 0x7A, not the parent's byte, is what this object carries.
		CMDByte = Command;
	}
}
