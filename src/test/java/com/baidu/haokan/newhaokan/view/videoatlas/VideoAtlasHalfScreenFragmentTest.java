/*
 * Seeds nine recommend-channel videos that each carry the same one-entry atlas list, the atlas t1
 * with two cards, and a common config that offers the big-screen setting. The test turns
 * big-screen on from the settings page and builds the home that the switch starts. It then taps a
 * title carrying the atlas tag and checks that the sheet lists both cards, that the card's comment
 * and more controls stay on screen, and that the atlas request named t1. titleWithAtlas searches
 * the view tree for that title, and the finally block removes every seeded entry by the same ids.
 */
package com.baidu.haokan.newhaokan.view.videoatlas;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.newhaokan.view.videoatlas.fragment.VideoAtlasHalfScreenFragment;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The video atlas (job H3): in the big-screen feed, a video with an atlas shows the atlas's tag
 * after its title; a tap there opens the atlas sheet, which lists the atlas's cards from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoAtlasHalfScreenFragmentTest {

    @Test
    public void theTitlesAtlasTagOpensTheAtlasWithItsCards() throws Exception {
        HaokanServer server = HaokanServer.get();
        // tag_id t1 ties each video's atlas to the atlas entry with id t1 below, which is also the
        // tag_id the request is checked for.
        JSONArray atlas = new JSONArray().put(new JSONObject().put("tag", "Harbour atlas").put("tag_id", "t1").put("page_type", "news"));
        for (int i = 1; i <= 9; i++) {
            JSONObject content = new JSONObject().put("vid", "v" + i).put("title", "Video " + i).put("duration", "95")
                    .put("video_src", server.baseUrl() + "v" + i + ".mp4").put("atlas_list", atlas);
            server.store().put("feed", new JSONObject().put("id", "v" + i).put("channel", "recommend").put("content", content));
        }
        server.store().put("atlas", new JSONObject().put("id", "t1").put("entity", "Harbour").put("list", new JSONArray()
                .put(new JSONObject().put("tpl_name", "news_text").put("title", "Ships come in").put("author_name", "Port daily"))
                .put(new JSONObject().put("tpl_name", "news_big_card").put("title", "The old pier").put("author_name", "Town paper"))));
        // is_show 1 in the common config is what the wait on getShowSettingSwitch below depends on
        // before the settings page is opened.
        server.store().put("config", new JSONObject().put("id", "common")
                .put("immersive_set", new JSONObject().put("is_show", 1).put("name", "Big screen")));

        try {
            // big-screen mode is turned on from the settings page, which rebuilds the home
            HomeActivity home = HaokanStart.home();
            assertTrue(waitFor(ImmersiveGuideSettings::getShowSettingSwitch, 50_000));
            SettingActivity settings = HaokanStart.settings(home);
            waitFor(() -> false, 1_500); // the page's double-tap guard (1.2 s) lets the next tap through
            ((SettingsItemLayout) settings.findViewById(R.id.immersive_setting)).getToggleButton().performClick();
            // The switch finishes the old home. The new home is built from the next activity the
            // application started, so no other start may come between the tap and this read.
            assertTrue(waitFor(home::isFinishing, 10_000));
            HomeActivity big = Robolectric.buildActivity(HomeActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

            View root = big.getWindow().getDecorView();
            VideoTitleView[] title = new VideoTitleView[1];
            // A one-element array lets the lambda store the title it finds, since a lambda can
            // capture only effectively final locals.
            assertTrue("a video's title carries the atlas tag", waitFor(() -> (title[0] = titleWithAtlas(root)) != null, 50_000));
            waitFor(() -> false, 1_500); // the feed's double-tap guard (1.2 s) after the switch's tap
            long now = SystemClock.uptimeMillis();
            // A down and an up at (2, 2) in the title's own coordinates, 50 ms apart, make a tap
            // near its top-left corner, where the expand hint is not placed; the events go
            // straight to the title, not through the window.
            title[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
            title[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));

            assertTrue("the atlas sheet lists its cards", waitFor(() -> {
                // The sheet is looked up again on each poll, because it is added under the tag
                // video_atlas_fragment only after the tap.
                VideoAtlasHalfScreenFragment sheet = (VideoAtlasHalfScreenFragment)
                        big.getSupportFragmentManager().findFragmentByTag("video_atlas_fragment");
                return sheet != null && sheet.getView() != null && find(sheet.getView(), "Ships come in") != null
                        && find(sheet.getView(), "The old pier") != null;
            }, 20_000));
            // The card is taken as the title's direct parent, and the comment and more controls
            // are looked for inside it.
            View card = (View) title[0].getParent();
            assertTrue("the card's comment and more controls", HaokanStart.onScreen(HaokanStart.shown(card, R.id.comment_layout))
                    && HaokanStart.onScreen(HaokanStart.shown(card, R.id.more_layout)));
            assertTrue("it asked for that atlas", HaokanStart.asked("ui-video/knowledgeAtlas").find("tag_id").equals("t1"));
        } finally {
            // Removes each of the nine videos and the atlas and config entries by the ids they
            // were stored under, even when an assertion failed.
            for (int i = 1; i <= 9; i++) {
                server.store().remove("feed", "v" + i);
            }
            server.store().remove("atlas", "t1");
            server.store().remove("config", "common");
        }
    }

    /**
     * Depth-first search in child order that returns the first shown VideoTitleView whose expand
     * hint is the atlas tag. A view that does not match still has its children searched when it is
     * a ViewGroup, and null comes back when nothing matches.
     */
    private static VideoTitleView titleWithAtlas(View view) {
        if (view instanceof VideoTitleView && view.isShown() && "Harbour atlas".equals(((VideoTitleView) view).getExpandHint())) {
            return (VideoTitleView) view;
        }
        // The instanceof check in the loop's condition ends the loop at once for a view that has
        // no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoTitleView found = titleWithAtlas(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
