package com.baidu.haokan.app.hkvideoplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

/**
 * The small window (job H2), as the feed opens it: with the overlay permission granted, the playing
 * card's more button opens the share panel, whose small-window button moves the list player's
 * video into the floating small window, where it goes on playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallWindowManagerTest {

    @Test
    public void moreMenuMovesThePlayingVideoToTheSmallWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = HkVideoViewTest.playingV1();
        HkVideoViewTest.card(home.getWindow().getDecorView(), "Video v1").findViewById(R.id.more_img).performClick();

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the share panel opens", panel);
        View button = HaokanStart.shown(panel.getContentView(), R.id.small_window_container);
        assertNotNull("the panel offers the small window", button);
        // While the small window plays, each layout of the feed re-applies its rows' small-window
        // state, which lays the list out again on the next frame. The host would run those frames
        // back to back, each moving the clock on, past the video's end: here frames wait for it.
        ShadowChoreographer.setPaused(true);
        button.performClick();

        assertTrue("v1 plays on in the small window", HaokanStart.waitFor(() -> HkVideoView.isSmallWindowShowing()
                && SmallWindowManager.getHkVideoView() != null
                && SmallWindowManager.getHkVideoView().isPlayingVid("v1"), 50_000));
    }
}
