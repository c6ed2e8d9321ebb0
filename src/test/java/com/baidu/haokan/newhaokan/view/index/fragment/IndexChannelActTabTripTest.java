package com.baidu.haokan.newhaokan.view.index.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The index list's player after a trip to the bottom tab 关注 and back to 首页: the page that
 * paused it on leaving resumes it, and the 关注 page, hidden, leaves the shared player alone, so
 * the list plays again and a card's body opens a detail that plays that card's video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelActTabTripTest {

    @Test
    public void afterATripToTheFollowTabTheListAndItsDetailPlay() throws Exception {
        HomeActivity home = HkVideoViewTest.playingV1();
        View root = home.getWindow().getDecorView();
        View bar = root.findViewById(R.id.home_tab_layout);
        HkVideoView player = home.getHkVideoView();
        click(bar, "关注");
        assertTrue("the list player stops on 关注", waitFor(() -> !player.isPlaying(), 10_000));
        click(bar, "首页");
        assertTrue("the list player plays again", waitFor(() -> player.isPlayingVid("v1") && player.isShown(), 20_000));
        shown(HkVideoViewTest.card(root, "Video v2"), R.id.bottom_blank_layout).performClick();
        assertTrue("the detail plays the card's video", waitFor(
                () -> home.isDetailShow() && player.isPlayingVid("v2") && player.isShown(), 20_000));
    }
}
