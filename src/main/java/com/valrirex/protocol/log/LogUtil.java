/*
 * Static logging gate: a message is written only when Debug is true and its level is at or above
 * Default_LogLevel, and then goes to the installed MyLogger. The static initializer installs
 * ClientLoggerImpl and sets the threshold to LOG_LEVEL_PUBLISH (2), so INFO (0) and DUMP (1)
 * messages are dropped until something lowers the threshold.
 */
package com.valrirex.protocol.log;

/**
 * 日志处理工具类
 */
public class LogUtil {

	/**
	 * 信息日志级别：普通信息
	 */
	public static final int LOG_LEVEL_INFO = 0;
	/**
	 * 信息日志级别：详细信息，包括二进制数据等，方便于调试
	 */
	public static final int LOG_LEVEL_DUMP = 1;
	
	/**
	 * 信息日志级别：发布程序后使用的log级别
	 */
	public static final int LOG_LEVEL_PUBLISH = 2;

	/**
	 * 信息日志级别：警告信息
	 */
	public static final int LOG_LEVEL_WARN = 3;
	
	/**
	 * 信息日志级别：错误信息
	 */
	public static final int LOG_LEVEL_ERROR = 4;
	
	/**
	 * 调试状态标识: true开启，false关闭
	 */
	public static boolean Debug = true;

	/**
	 * 有自定义logger，则使用之；否则使用默认的{@link ClientLoggerImpl}
	 */
	private static MyLogger logger;

	/**
	 * 默认的日志级别
	 */
	public static int Default_LogLevel = LOG_LEVEL_INFO;

	static {
		setLog4Client();
	}
	
	public static void setLogger(MyLogger logger) {
		LogUtil.logger = logger;
	}

	protected static void setLog4Server() {
		Default_LogLevel =  LOG_LEVEL_INFO;
	}

	protected static void setLog4Client() {
		Default_LogLevel = LOG_LEVEL_PUBLISH;
		setLogger(new ClientLoggerImpl());
	}

	public static void log(Object msg, int logLevel) {
		if (Debug) {
			// A logger set to null through setLogger is replaced here with a fresh console logger.
			if (logger == null) {
				logger = new ClientLoggerImpl();
			}

			if (logLevel >= Default_LogLevel) {
				switch (logLevel) {
				// Dump output goes to the error channel, just as errors do. Warnings go to warn,
				// and INFO and PUBLISH fall through to info.
				case LOG_LEVEL_DUMP:
				case LOG_LEVEL_ERROR:
					logger.error(msg);
					break;
				case LOG_LEVEL_WARN:
					logger.warn(msg);
					break;
				default:
					logger.info(msg);
					break;
				}

			}
		}
	}

	public static void log(Object msg, int logLevel, Throwable t) {
		if (Debug) {
			if (logger == null) {
				logger = new ClientLoggerImpl();
			}

			if (logLevel >= Default_LogLevel) {
				switch (logLevel) {
				case LOG_LEVEL_DUMP:
				case LOG_LEVEL_ERROR:
					logger.error(msg, t);
					break;
				case LOG_LEVEL_WARN:
					logger.warn(msg, t);
					break;
				default:
					logger.info(msg, t);
					break;
				}

			}
		}
	}

	/**
	 * Applies the same test as log, so callers can check it before they build costly messages such
	 * as hex dumps.
	 */
	public static boolean debug(int logLevel) {
		return Debug && (logLevel >= Default_LogLevel);
	}
}
