/*
 * Opens UgcEditActivity on a file reported as a 30 000 ms, 720×1280 clip, passing no fragmentId,
 * and waits for UgcVideoCutFragment. It waits for the frame strip and drags the range bar's start
 * from x 0 to half the bar's width. It then taps next and waits for the preview's player to play.
 * Its position must fall in 5 000–7 000 ms.
 */
package com.tormelix.yhtool.ugcsource.videocut.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.preview.UgcPreviewFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * The editor's video cut, opened as the picker (UGCHostActivity) opens it with a 30 s video: the
 * frame strip fills, dragging the range's start to the middle of the window chooses the part from
 * 5 s on, and 下一步 opens the preview, which plays that part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcVideoCutFragmentTest {

    /**
     * Sends one down, move and up gesture at y 5 with a shared down time; the move jumps straight
     * to toX, so the bar sees a single drag step.
     */
    private static void drag(View bar, float fromX, float toX) {
        // The events are stamped from the shadowed uptime clock so their times agree with the
        // paused looper's clock.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void theChosenPartPlaysInThePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "ugc_cut.mp4");
        Files.write(video.toPath(), new byte[20_000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        Intent intent = new Intent(app, UgcEditActivity.class);
        intent.putExtra("ugc_subtitle_newyear_style", 0);
        intent.putExtra("ugc_video_path", video.getAbsolutePath());
        intent.putExtra("category_id", 3);
        intent.putExtra("category", "美食");
        UgcEditActivity editor = Robolectric.buildActivity(UgcEditActivity.class, intent).setup().get();

        // Only the fragment's presence is awaited here, not its visibility.
        UgcVideoCutFragment cut = ElvetorStart.waitFor(() -> editor.a(UgcVideoCutFragment.class));
        assertNotNull("a picked video opens the cut page", cut);
        // The strip is filled after the page opens, so it is polled for up to 10 000 ms before the
        // range is dragged.
        assertTrue("the frame strip fills", ElvetorStart.waitFor(() -> cut.frameContainer.getChildCount() > 0, 10_000));
        // Starting at x 0 takes the range's start handle; the end point uses the bar's current
        // width, so a width of 0 would leave the range unchanged.
        drag(cut.rangeSeekBar, 0, cut.rangeSeekBar.getWidth() / 2f);
        // 600 ms lets the editor's double-tap guard pass before next is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        cut.nextButton.performClick();

        assertNotNull("下一步 opens the preview", ElvetorStart.waitFor(() -> editor.a(UgcPreviewFragment.class)));
        // The player may not exist yet when the preview appears, so a null player keeps the wait
        // going rather than failing.
        assertTrue("the preview plays", ElvetorStart.waitFor(() -> {
            IMediaPlayer player = editor.videoPreview.getPlayer();
            return player != null && player.isPlaying();
        }, 10_000));
        long at = editor.videoPreview.getPlayer().getCurrentPosition();
        // The position is read once after play starts; the 7 000 ms upper bound leaves up to 2 s
        // of play, so a start at 0 fails, and the message shows the position read.
        assertTrue("it plays the part from 5 s on, not " + at, at >= 5000 && at < 7000);
    }
}
