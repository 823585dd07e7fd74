package com.valrirex.protocol.app.cmd.client;

/**
 * 命令ID:0x6A, second step of registering with a verification code, in the form of CMD64; the server answers with CMD6B.
 */
public class CMD6A_RegisterWithVerifySetup2 extends CMD64_ForgetPassWithVerifySetup2 {

	public static final byte Command = 0x6A;

	public CMD6A_RegisterWithVerifySetup2() {
		CMDByte = Command;
	}

	public CMD6A_RegisterWithVerifySetup2(String username, String code, String pass) {
		super(username, code, pass);
		// super(...) sets CMD64's id, 0x64. Keep this line after it, or a recovery frame is sent.
		CMDByte = Command;
	}
}
