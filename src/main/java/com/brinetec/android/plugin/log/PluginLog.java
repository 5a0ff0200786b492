/*
 * Sends exception stack traces to one shared LogWriter, built once when the class loads, tagged
 * with logTag; init and release are forwarded to that writer.
 */
package com.brinetec.android.plugin.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public final class PluginLog {
	private static final LogWriter writer;
	/**
	 * Public and mutable: a change retags every later entry.
	 */
	public static String logTag = "brinetec";
	private static HashMap cache;

	static {
		cache = new HashMap();
		writer = new DefaultLogWriter();
	}

	public static void init() {
		writer.init();
	}

	public static void release() {
		writer.release();
	}

	private static String formatThrowable(Throwable throwable) {
		StringWriter stackTrace = new StringWriter();
		// Prints the full trace, causes included, into the buffer.
		throwable.printStackTrace(new PrintWriter(stackTrace));
		return stackTrace.toString();
	}

	public static void logError(Exception exception) {
		writer.error(logTag, formatThrowable(exception));
	}

	public static void logWarning(Exception exception) {
		writer.warning(logTag, formatThrowable(exception));
	}

}
