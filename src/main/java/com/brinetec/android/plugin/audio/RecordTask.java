/*
 * Starts one recording through VoiceRecorder and has the main looper stop it interval seconds
 * later; a failed start is only logged.
 */
package com.brinetec.android.plugin.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.brinetec.android.plugin.log.PluginLog;

import java.io.IOException;

final class RecordTask implements Runnable {
	private final int interval;
	final VoiceRecorder owner;

	RecordTask(VoiceRecorder recorder, int interval) {
		owner = recorder;
		this.interval = interval;
	}

	/**
	 * Starts the recording, and ends it after the interval (seconds) unless it has ended before.
	 */
	public final void run() {
		try {
			final MediaRecorder started = VoiceRecorder.startRecorder();
			// stopRecorder checks identity, so an old timer never stops a newer recording; 1000L
			// keeps the millisecond product long.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					VoiceRecorder.stopRecorder(started);
				}
			}, interval * 1000L);
		} catch (IOException e) {
			PluginLog.logError(e);
		}
	}
}
