package com.valrirex.protocol.log;

/**
 * Where {@link LogUtil} sends its messages.
 */
public interface MyLogger {

	void info(Object msg);

	void warn(Object msg);

	void error(Object msg);

	/**
	 * The same three levels, with the throwable behind the message.
	 */
	void info(Object msg, Throwable t);

	void warn(Object msg, Throwable t);

	void error(Object msg, Throwable t);
}
