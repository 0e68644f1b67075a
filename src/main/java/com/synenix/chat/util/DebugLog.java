/*
 * Forwards tagged debug, info and warning messages to JsonLog and exposes a test-app flag.
 */
package com.synenix.chat.util;

import app.util3.JsonLog;

/**
 * Log日志工具类
 */
public class DebugLog {
	/**
	 * Captured once at class load; later TestAppDetector refreshes leave it unchanged.
	 */
	public static final boolean debugEnabled
		= TestAppDetector.getTestAppInstalled();
	
	public static void logDebug(String classname, String msg) {
		JsonLog.logDebug(classname, msg);
	}
	
	public static void logInfo(String classname, String msg) {
		JsonLog.logInfo(classname, msg);
	}
	
	public static void logWarn(String classname, String msg) {
		JsonLog.logWarning(classname, msg);
	}

}
