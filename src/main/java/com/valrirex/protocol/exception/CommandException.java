package com.valrirex.protocol.exception;

/**
 * Thrown when a frame or a command body can't be parsed or built; the code is one of
 * {@link ErrorCode}'s.
 */
public class CommandException extends Exception {

	private static final long serialVersionUID = 4375187368723601727L;

	private int code;

	/**
	 * The code is kept apart from the message; ErrorCode.getErrMsg gives its text.
	 */
	public CommandException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
