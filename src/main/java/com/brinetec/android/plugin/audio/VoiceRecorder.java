package com.brinetec.android.plugin.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * Recorder state is held in static fields, so every reference shares one recorder, one player and
 * one set of flags.
 */
public final class VoiceRecorder {
	private static VoiceRecorder instance;
	private static MediaRecorder recorder = null;
	private static MediaPlayer player;
	/**
	 * These public static flags are shared across the process and can be written from outside this
	 * class.
	 */
	public static boolean recording = false;
	public static boolean playing = false;
	public static String filePath = "";

	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private VoiceRecorder() {
	}

	public static VoiceRecorder getInstance(String savePath) {
		return null;
	}

	public static String getFilePath() {
		return null;
	}

	private static String joinPath(Object... args) {
		return null;
	}

	public final String formatTime(int time_s) {
		return null;
	}

	public static String getStatus() {
		return null;
	}

	public static void stop() {
	}

	public final String getCurrentPath() {
		return null;
	}
}
