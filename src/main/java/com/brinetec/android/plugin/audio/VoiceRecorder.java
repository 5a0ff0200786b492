package com.brinetec.android.plugin.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.brinetec.android.plugin.log.PluginLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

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
	private static String currentPath = "";

	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private VoiceRecorder() {
	}

	public static VoiceRecorder getInstance(String savePath) {
		if (instance == null) {
			instance = new VoiceRecorder();
		}
		filePath = savePath;
		return instance;
	}

	public static String getFilePath() {
		return filePath;
	}

	private static String joinPath(Object... args) {
		return TextUtils.join(File.separator, args);
	}

	public final String formatTime(int seconds) {
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static String getStatus() {
		return recording ? "recording" : playing ? "playing" : "idle";
	}

	/** Ends the recording or the playback that runs, if any. */
	public static synchronized void stop() {
		if (recording) {
			recording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		if (playing) {
			playing = false;
			player.stop();
			player.release();
			player = null;
		}
	}

	public final String getCurrentPath() {
		return currentPath;
	}

	/** Records into a new file under the save path for at most that many seconds. */
	public final void record(int seconds) {
		stop();
		new RecordTask(this, seconds).run();
	}

	/** Starts a recorder on a new file under the save path. */
	static synchronized MediaRecorder startRecorder() throws IOException {
		new File(filePath).mkdirs();
		currentPath = joinPath(filePath, "voice_" + UUID.randomUUID() + ".amr");
		MediaRecorder started = new MediaRecorder();
		started.setAudioSource(MediaRecorder.AudioSource.MIC);
		started.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		started.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		started.setOutputFile(currentPath);
		started.prepare();
		started.start();
		recorder = started;
		recording = true;
		return started;
	}

	/** Ends that recording if it still runs. */
	static synchronized void stopRecorder(MediaRecorder started) {
		if (recording && recorder == started) {
			stop();
		}
	}

	/** Plays the current recording until it ends or stop is called. */
	public final void play() {
		startPlayer(new PlaybackCompletionListener(this));
	}

	private static synchronized void startPlayer(MediaPlayer.OnCompletionListener listener) {
		stop();
		MediaPlayer started = new MediaPlayer();
		try {
			started.setDataSource(currentPath);
			started.setOnCompletionListener(listener);
			started.prepare();
			started.start();
			player = started;
			playing = true;
		} catch (IOException e) {
			started.release();
			PluginLog.logError(e);
		}
	}

	/** The player has reached the end of the recording. */
	static synchronized void playbackEnded(MediaPlayer ended) {
		if (player == ended) {
			playing = false;
			player = null;
		}
		ended.release();
	}
}
