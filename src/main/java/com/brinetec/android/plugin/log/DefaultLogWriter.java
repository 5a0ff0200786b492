/*
 * Sends plugin log lines to the Android log at error or warning level. An open flag turns writing
 * off at release and back on at init.
 */
package com.brinetec.android.plugin.log;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public final class DefaultLogWriter implements LogWriter {
	/**
	 * Starts as true, so lines are written even if init is never called.
	 */
	private boolean open = true;

	public void init() {
		open = true;
	}

	public void release() {
		open = false;
	}

	public void error(String tag, String text) {
		if (open) {
			Log.e(tag, text);
		}
	}

	public void warning(String tag, String text) {
		if (open) {
			Log.w(tag, text);
		}
	}
}
