package com.brinetec.android.plugin.audio;

/**
 * The interval is fixed when the task is built and cannot change for that task.
 */
final class RecordTask implements Runnable {
	private final int interval;
	final VoiceRecorder owner;

	RecordTask(VoiceRecorder voicerecorder, int i) {
		owner = voicerecorder;
		interval = i;
	}

	public final void run() {
	}
}
