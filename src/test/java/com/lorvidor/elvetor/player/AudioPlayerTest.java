/*
 * Robolectric tests of the AudioPlayer singleton, played on ShadowMediaPlayer with voice lengths
 * registered per address. A Recorder listener logs each callback as a string, and settle drains
 * the main looper so the player's posted callbacks have run before the checks. One test starts a
 * second voice over a first and checks which callbacks each listener heard; the other plays an
 * empty address and expects only an error.
 */
package com.lorvidor.elvetor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The one voice player of the chats: a voice that starts stops the one before (whose listener
 * hears onRelease), a voice plays to its end, and a voice without an address fails at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerTest {

    /**
     * Records callbacks in the order they arrive, so a test can check both what was heard and what
     * was not.
     */
    private static class Recorder extends AudioPlayer.SimpleListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPlay() {
            events.add("play");
        }

        @Override
        public void onDuration(int duration) {
            events.add("duration " + duration);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        /**
         * Returns true; the test only checks that "error" was logged.
         */
        @Override
        public boolean onError() {
            events.add("error");
            return true;
        }

        @Override
        public void onRelease() {
            events.add("release");
        }
    }

    /**
     * Idles the main looper five times, so tasks posted while earlier tasks ran are also run.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewVoiceStopsTheOneBefore() {
        String first = "http://127.0.0.1/voice/1.amr";
        String second = "http://127.0.0.1/voice/2.amr";
        // Registers a 3000 ms length with no preparation delay for each address, so the shadow
        // player can prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Recorder one = new Recorder();
        Recorder two = new Recorder();

        // The player is a process-wide singleton, so both voices go through the same instance.
        AudioPlayer.getInstance().play(first, one);
        settle();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(first, AudioPlayer.getInstance().getUrl());

        AudioPlayer.getInstance().play(second, 2, two);
        settle();
        // The first listener hears onRelease but never onComplete, because it was stopped before
        // its 3000 ms ran out.
        assertTrue(one.events.contains("release"));
        assertFalse(one.events.contains("complete"));
        assertTrue(two.events.contains("play"));
        assertTrue(two.events.contains("duration 2"));
        assertEquals(second, AudioPlayer.getInstance().getUrl());
        // Releases the singleton so the playing voice does not carry into the next test.
        AudioPlayer.getInstance().release();
    }

    @Test
    public void aVoiceWithoutAnAddressFails() {
        Recorder listener = new Recorder();
        // An empty address must fail at once without starting playback.
        AudioPlayer.getInstance().play("", listener);
        settle();
        // Exactly one event: no play, duration or release comes before or after the error.
        assertEquals("[error]", listener.events.toString());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }
}
