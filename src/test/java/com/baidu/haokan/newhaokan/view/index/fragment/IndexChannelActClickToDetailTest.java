package com.baidu.haokan.newhaokan.view.index.fragment;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The index tab's cards with click-to-detail on (the common config's feed_auto_play click_detail,
 * which AutoPlayHelper keeps). A class of its own: IndexChannelActTest's earlier tests leave a live
 * room first in 推荐 and auto-play off, and a detail opened in HkVideoPlayButtonTest keeps its
 * later tests' list player from playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelActClickToDetailTest {

    /** A tap on the playing card (away from its start button) opens that video's detail, which plays it. */
    @Test
    public void aTapOnThePlayingCardOpensItsDetail() throws Exception {
        AutoPlayHelper.putInt("click_detail", 1);
        AutoPlayHelper.clickDetailType = -1; // read again
        HomeActivity home = HkVideoViewTest.playingV1();
        HkVideoView player = home.getHkVideoView();
        HaokanStart.tapAt(player, player.getWidth() / 4f, player.getHeight() / 2f);
        assertTrue("the detail opens", waitFor(home::isDetailShow, 10_000));
        assertTrue("it plays v1", waitFor(() -> player.getUiType() == 1 && player.isPlayingVid("v1"), 10_000));
    }
}
