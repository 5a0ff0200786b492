/*
 * Lets plugin logging write to more than one place, with init and release around the writes.
 */
package com.brinetec.android.plugin.log;

/**
 * Where the plugin's log lines go. Nothing is written before init or after release.
 */
public interface LogWriter {

	void init();

	void release();

	void error(String tag, String text);

	void warning(String tag, String text);
}
