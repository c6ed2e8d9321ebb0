/*
 * One test fills the recommend channel with sixteen videos, waits for the first card, pulls the
 * feed's pull frame down and waits for Video 9. The pull helper builds one down, move and up
 * gesture and sends it straight to the frame. It is public for use by other tests. The test relies
 * on IndexChannelActTest's video and titles helpers.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import static com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelActTest.titles;
import static com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelActTest.video;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The channel feed's pull to refresh (job H6): pulled down and let go, the recommend channel asks
 * the server for its next videos and shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelActPullTest {

    @Test
    public void pullDownShowsTheNextVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Sixteen recommend videos: at eight a page, as IndexChannelActTest notes, Video 9 comes
        // only with a second page.
        for (int i = 1; i <= 16; i++) {
            video(server, "v" + i, "recommend", "Video " + i);
        }
        View root = HaokanStart.home().getWindow().getDecorView();
        List<String> titles = new ArrayList<>();
        // The first page has to be on screen before the pull.
        assertTrue("cards: " + titles, HaokanStart.waitFor(() -> titles(root, titles).contains("Video 1"), 40_000));

        pull(HaokanStart.shown(root, R.id.fragment_ptr_frame));
        assertTrue("cards: " + titles, HaokanStart.waitFor(() -> titles(root, titles).contains("Video 9"), 40_000));
    }

    /** A finger's drag down the pull frame and its release. */
    public static void pull(View frame) {
        // All the events share one down time, and each later event's time is offset from it.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves, 40 pixels apart from y 40 to 800, follow the press at y 10.
        for (int y = 40; y <= 800; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release at y 800 ends the gesture.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }
}
