package com.valrirex.protocol.app.cmd.client;

/**
 * 命令ID:0x68, first step of registering with a verification code, in the form of CMD62; the server answers with CMD69.
 */
public class CMD68_RegisterWithVerifySetup1 extends CMD62_ForgetPassWithVerifySetup1 {

	public static final byte Command = 0x68;

	public CMD68_RegisterWithVerifySetup1() {
		CMDByte = Command;
	}

	public CMD68_RegisterWithVerifySetup1(String username, String email, String phone) {
		super(username, email, phone);
		// Set after super(...) so the frame goes out as 0x68 while the fields stay those of CMD62.
		CMDByte = Command;
	}
}
