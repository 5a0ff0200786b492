/*
 * Hands a finished player to VoiceRecorder.playbackEnded, which releases it and resets playback
 * state if it is current.
 */
package com.brinetec.android.plugin.audio;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceRecorder owner;

	PlaybackCompletionListener(VoiceRecorder recorder) {
		owner = recorder;
	}

	public final void onCompletion(MediaPlayer player) {
		VoiceRecorder.playbackEnded(player);
	}
}
