package com.baidu.haokan.app.hkvideoplayer;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The list player's controls (job H2): from the program's start the feed's first video plays; its
 * play button pauses it, a tap on the button shown with the pause resumes it (the action comes at
 * the end of the button's animation), a tap on the seek bar moves the player to that place, and a
 * tap while it plays with its controls shown pauses it again, where it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HkVideoPlayButtonTest {

    @Test
    public void playButtonPausesAndResumesAndTheBarSeeks() throws Exception {
        HomeActivity home = HkVideoViewTest.playingV1();
        HkVideoView player = home.getHkVideoView();
        View button = player.findViewById(R.id.start_btn);

        button.performClick();
        assertTrue("paused", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5 && !player.isPlaying(), 20_000));
        long pausedAt = position();
        button.performClick();
        assertTrue("a tap resumes", waitFor(() -> player.isPlayingVid("v1") && position() > pausedAt, 20_000));

        SeekBar bar = player.findViewById(R.id.progress_skb);
        assertTrue("the bar takes taps", waitFor(() -> bar.isEnabled() && bar.getWidth() > 0, 20_000));
        tap(bar, bar.getWidth() * 3 / 4f);
        // The seek goes to 3/4 of the video's 95 s.
        assertTrue("the bar seeks", waitFor(() -> position() > 60_000 && player.isPlayingVid("v1"), 20_000));

        button.performClick();
        assertTrue("a tap while playing pauses", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5, 20_000));
        assertTrue("where it was", player.isCurrentVideo("v1") && position() > 60_000);
    }

    /**
     * Through the window: the playing card's start button pauses it and the control bar shows, its
     * full-screen button turns it full screen, whose back returns it to the list (each under the
     * player's hot-comment layer, which once covered the whole player).
     */
    @Test
    public void theListPlayersControlsTakeTapsThroughTheWindow() throws Exception {
        HomeActivity home = HkVideoViewTest.playingV1();
        HkVideoView player = home.getHkVideoView();
        HaokanStart.tap(player.findViewById(R.id.start_btn));
        assertTrue("paused", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5 && !player.isPlaying(), 20_000));
        assertTrue("the control bar shows", waitFor(() -> HaokanStart.onScreen(player.findViewById(R.id.fullscreen_btn)), 20_000));
        HaokanStart.tap(player.findViewById(R.id.fullscreen_btn));
        assertTrue("full screen", waitFor(player::isFullscreen, 20_000));
        assertTrue(waitFor(() -> HaokanStart.onScreen(player.findViewById(R.id.full_back_btn)), 20_000));
        HaokanStart.tap(player.findViewById(R.id.full_back_btn));
        assertTrue("back to the list", waitFor(() -> !player.isFullscreen(), 20_000));
    }

    /**
     * Through the window: a tap on the playing card away from its start button (a quarter in from
     * the left, halfway down) reaches the player, which shows its controls; the start button then
     * pauses it.
     */
    @Test
    public void aTapOnThePlayingCardShowsThePlayersControls() throws Exception {
        HomeActivity home = HkVideoViewTest.playingV1();
        HkVideoView player = home.getHkVideoView();
        assertTrue("no controls yet", !HaokanStart.onScreen(player.findViewById(R.id.fullscreen_btn)));
        HaokanStart.tapAt(player, player.getWidth() / 4f, player.getHeight() / 2f);
        assertTrue("the controls show", waitFor(() -> HaokanStart.onScreen(player.findViewById(R.id.fullscreen_btn)), 5_000));
        assertTrue("still playing", player.isPlayingVid("v1"));
        HaokanStart.tap(player.findViewById(R.id.start_btn));
        assertTrue("paused", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5 && !player.isPlaying(), 20_000));
    }

    /**
     * On the detail page of the feed's second card, whose comment count bounces once its video has
     * played 5 s (the config's interactive_guide), a pause and a resume before then keep that time:
     * it still bounces.
     */
    @Test
    public void afterAPauseAndResumeTheDetailsCommentCountStillBounces() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("config", new JSONObject().put("id", "common").put("interactive_guide",
                new JSONObject().put("bottom_bar_comment", new JSONObject().put("duration", 5))));
        try {
            HomeActivity home = HkVideoViewTest.playingV1();
            HaokanStart.shown(HkVideoViewTest.card(home.getWindow().getDecorView(), "Video v2"), R.id.bottom_blank_layout).performClick();
            HkVideoView player = home.getHkVideoView();
            assertTrue("its detail plays it", waitFor(() -> home.mVideoDetailFragment != null
                    && home.mVideoDetailFragment.isShowing() && player.isPlayingVid("v2"), 20_000));
            View count = home.mVideoDetailFragment.addCommentView.getCommentCountView();
            float rest = count.getY();
            View button = player.findViewById(R.id.start_btn);
            button.performClick();
            assertTrue("paused", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5 && !player.isPlaying(), 20_000));
            button.performClick();
            assertTrue("a tap resumes", waitFor(() -> player.isPlayingVid("v2"), 20_000));
            assertTrue("the comment count bounces", waitFor(() -> count.getY() != rest, 30_000));
            button.performClick();
            assertTrue("a tap pauses it again", waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5, 20_000));
        } finally {
            server.store().remove("config", "common");
        }
    }

    private static long position() {
        return HkVideoManager.getInstance().getCurrentPosition();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
