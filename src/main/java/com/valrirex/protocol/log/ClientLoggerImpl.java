/*
 * Console logger: info and warn print to standard output and error prints to standard error. The
 * Throwable variants also call printStackTrace, which writes to standard error.
 */
package com.valrirex.protocol.log;

public class ClientLoggerImpl implements MyLogger{

	@Override
	public void info(Object msg) {
		System.out.println(msg);
	}

	@Override
	public void warn(Object msg) {
		System.out.println(msg);
	}

	@Override
	public void error(Object msg) {
		System.err.println(msg);
	}

	@Override
	public void info(Object msg, Throwable t) {
		System.out.println(msg);
		t.printStackTrace();
	}

	@Override
	public void warn(Object msg, Throwable t) {
		System.out.println(msg);
		t.printStackTrace();
	}

	@Override
	public void error(Object msg, Throwable t) {
		System.err.println(msg);
		t.printStackTrace();
	}

}
