/*
 * Checks voice recording and playback through the bridge. The main looper's clock is advanced by
 * hand, so timed stops and the end of playback happen within the test. Recordings go to a
 * temporary folder that JUnit removes after each test.
 */
package com.brinetec.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinetec.android.plugin.audio.VoiceRecorder;
import com.brinetec.android.plugin.bridge.JsBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call opens a new plugin screen and returns its bridge.
     */
    private static JsBridge bridge() {
        return (JsBridge) shadowOf(PluginScreenTest.open(new BrinetecPluginLoadingActivity[1])).getJavascriptInterface("brinetec");
    }

    private static void idleFor(int seconds) {
        // Moves the paused main looper's clock forward and runs every task that falls due in that
        // span, such as a timed stop or the player's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void recordingIsPlayedBackThroughTheBridge() {
        JsBridge bridge = bridge();
        String saveIn = folder.getRoot().getPath();
        // The second argument is the longest recording in seconds, and the file is created inside
        // the given folder.
        String path = bridge.startRecord(saveIn, 60);
        assertEquals(saveIn, new File(path).getParent());
        assertEquals("recording", bridge.getRecordStatus());
        bridge.stopRecord();
        assertEquals("idle", bridge.getRecordStatus());

        // Gives the shadow player a 3000 ms clip with no preparation delay for this path; without
        // it the player has no media to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        bridge.playRecord();
        assertEquals("playing", bridge.getRecordStatus());
        // Four seconds is longer than the three-second clip, so playback completes and the status
        // returns to idle.
        idleFor(4);
        assertEquals("idle", bridge.getRecordStatus());
    }

    @Test
    public void recordingEndsAfterItsIntervalAndStopWithNothingRunningChangesNothing() {
        JsBridge bridge = bridge();
        String first = bridge.startRecord(folder.getRoot().getPath(), 2);
        idleFor(1);
        assertEquals("recording", bridge.getRecordStatus());
        // By three seconds the two-second limit has passed, and recording has stopped by itself.
        idleFor(2);
        assertEquals("idle", bridge.getRecordStatus());

        bridge.stopRecord();
        assertEquals("idle", bridge.getRecordStatus());
        // The recorder still reports the first file after this stop, even though nothing was
        // running.
        assertEquals(first, VoiceRecorder.getInstance(folder.getRoot().getPath()).getCurrentPath());
        assertNotEquals(first, bridge.startRecord(folder.getRoot().getPath(), 2));
        bridge.stopRecord();
    }

    @Test
    public void timeIsMinutesAndSeconds() {
        VoiceRecorder recorder = VoiceRecorder.getInstance(folder.getRoot().getPath());
        // 75 seconds is 1 minute and 15 seconds. Seconds are padded to two digits, so 5 gives
        // 0:05.
        assertEquals("1:15", recorder.formatTime(75));
        assertEquals("0:05", recorder.formatTime(5));
        assertTrue(VoiceRecorder.getFilePath().equals(folder.getRoot().getPath()));
    }
}
