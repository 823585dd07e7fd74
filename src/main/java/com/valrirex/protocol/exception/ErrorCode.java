package com.valrirex.protocol.exception;

/**
 * Messages of the codes the protocol library throws in a {@link CommandException}.
 */
public class ErrorCode {

	public static String getErrMsg(int code) {
		switch (code) {
		case -1:
			return "Illegal data";
		case -2:
			return "Unknown command";
		case -3:
			return "Parameter length error";
		case -4:
			return "Command data length error";
		// Any other code, zero and positive ones included, reads as unknown.
		default:
			return "Unknown error";
		}
	}
}
