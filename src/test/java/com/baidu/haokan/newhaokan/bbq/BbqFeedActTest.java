/*
 * Seeds the test server with ten videos, two live items, a common config that shows the big-screen
 * switch, and two videos related to v9. It then opens the home and flips that switch in settings.
 * The old home must finish and a new HomeActivity must be started; the test builds it and waits
 * until its index fragment's current act is BbqFeedAct. From there it checks v9's collection strip
 * and popup, then scrolls the feed's RecyclerView to positions 1, 2 and 3 to check the small video
 * and the two live holder types.
 */
package com.baidu.haokan.newhaokan.bbq;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqHorizontalLiveHolder;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqPortritLiveHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.lorvidor.elvetor.R;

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
 * Big-screen mode (job H1/H6): the common config's "immersive_set" offers the settings page's
 * big-screen switch; turned on, it rebuilds the home, whose index feed is then BbqFeedAct, with its
 * video, small-video and live rows; its video's related collection shows in the video's strip and
 * opens on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BbqFeedActTest {

    @Test
    public void theBigScreenSwitchRebuildsTheHomeWithTheBigScreenFeed() throws Exception {
        HaokanServer server = HaokanServer.get();
        // With 8 items going to the first home, the rebuilt home's feed starts at v9: position 0
        // is v9, 1 is v10, 2 is l1 and 3 is l2, which the later scroll positions rely on.
        for (int i = 1; i <= 10; i++) { // the feed is a stream: the first home's request gets 8, the next one the rest
            JSONObject content = new JSONObject().put("vid", "v" + i).put("title", "Video " + i).put("duration", "95")
                    .put("video_src", server.baseUrl() + "v" + i + ".mp4").put("is_feed_smallvideo", i == 10);
            // Only v9 gets a collection, with id c1 and a batch size of 2, matching the two
            // related entries stored below.
            if (i == 9) { // its related videos come as a collection
                content.put("video_data_text", "Harbour series").put("short_rec_data_info", new JSONObject()
                        .put("data_type", "collection").put("data", new JSONObject().put("title", "Harbour series")
                                .put("collection_id", "c1").put("batch_size", 2)));
            }
            server.store().put("feed", new JSONObject().put("id", "v" + i).put("channel", "recommend").put("content", content));
        }
        // Two items with tplName live: l1 has screen_direction 1 and l2 has 0, and the test
        // expects l1 at position 2 in a portrait live holder and l2 at 3 in a landscape one.
        server.store().put("feed", new JSONObject().put("id", "l1").put("channel", "recommend").put("tplName", "live")
                .put("content", new JSONObject().put("vid", "l1").put("title", "Live 1").put("screen_direction", 1)
                        .put("video_src", server.baseUrl() + "l1.mp4")));
        server.store().put("feed", new JSONObject().put("id", "l2").put("channel", "recommend").put("tplName", "live")
                .put("content", new JSONObject().put("vid", "l2").put("title", "Live 2").put("screen_direction", 0)
                        .put("video_src", server.baseUrl() + "l2.mp4")));
        // The switch check below waits on the common config's immersive_set with is_show 1.
        server.store().put("config", new JSONObject().put("id", "common")
                .put("immersive_set", new JSONObject().put("is_show", 1).put("name", "Big screen")));
        // Both related videos point at v9 through their of field, so the collection strip should
        // show exactly two children.
        for (String[] v : new String[][] {{"r1", "Part one"}, {"r2", "Part two"}}) {
            server.store().put("related", new JSONObject().put("id", v[0]).put("of", "v9").put("content",
                    new JSONObject().put("vid", v[0]).put("title", v[1]).put("duration", "60")));
        }

        try {
            HomeActivity home = HaokanStart.home();
            // Waits up to 50 s for the switch flag; the settings page is opened only once the flag
            // is true.
            assertTrue("the switch is offered", waitFor(ImmersiveGuideSettings::getShowSettingSwitch, 50_000));
            SettingActivity settings = HaokanStart.settings(home);
            // waitFor with a condition that never holds is a plain 1.5 s wait, and its false
            // result is ignored.
            waitFor(() -> false, 1_500); // the page's double-tap guard (1.2 s) lets the next tap through
            ((SettingsItemLayout) settings.findViewById(R.id.immersive_setting)).getToggleButton().performClick();

            // Turning the switch on must finish this home; its replacement is read from the
            // application's started activities, not from this home's.
            assertTrue("the home is rebuilt", waitFor(home::isFinishing, 10_000));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            // Robolectric does not launch started activities, so the new home is built here from
            // the started intent.
            HomeActivity big = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            View root = big.getWindow().getDecorView();
            // The fragment is null-checked first, because calling getCurrentAct on a missing
            // fragment would throw.
            assertTrue("the index is the big-screen feed", waitFor(() -> big.getIndexFragment() != null
                    && big.getIndexFragment().getCurrentAct() instanceof BbqFeedAct, 20_000));
            assertTrue("it shows its video", waitFor(() -> HaokanStart.find(root, "Video 9") != null, 50_000));
            // Its related videos come as a collection: the strip shows their covers, and a tap on one
            // opens the collection's videos.
            assertTrue("the related strip", waitFor(() -> HaokanStart.find(root, "Harbour series") != null
                    && HaokanStart.shown(root, R.id.rv_commend_new) instanceof RecyclerView
                    && ((ViewGroup) HaokanStart.shown(root, R.id.rv_commend_new)).getChildCount() == 2, 30_000));
            ((ViewGroup) HaokanStart.shown(root, R.id.rv_commend_new)).getChildAt(0).performClick();
            // The collection opens in a popup; the wait passes once the latest popup is showing
            // and holds r2's title.
            assertTrue("the collection's videos", waitFor(() -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() && HaokanStart.find(popup.getContentView(), "Part two") != null;
            }, 20_000));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            // The next one is a small video, in the feed's small-video row.
            ((BbqFeedAct) big.getIndexFragment().getCurrentAct()).mRecyclerView.scrollToPosition(1);
            // Scrolling to position 1 brings in v10, which comes right after v9 in the rebuilt
            // feed.
            assertTrue("then the small video", waitFor(() -> HaokanStart.find(root, "Video 10") != null, 20_000));
            // Then two live rooms, in the feed's portrait and landscape live rows.
            RecyclerView feed = ((BbqFeedAct) big.getIndexFragment().getCurrentAct()).mRecyclerView;
            feed.scrollToPosition(2);
            // findViewHolderForAdapterPosition returns null until position 2 is laid out, so the
            // poll continues until that holder exists and has the portrait type.
            assertTrue("then the live room", waitFor(() -> feed.findViewHolderForAdapterPosition(2) instanceof BbqPortritLiveHolder, 20_000));
            feed.scrollToPosition(3);
            assertTrue("and the landscape one", waitFor(() -> feed.findViewHolderForAdapterPosition(3) instanceof BbqHorizontalLiveHolder, 20_000));
        } finally {
            // Runs even when an assertion fails; the videos, live items and config seeded above
            // are not removed here.
            server.store().remove("related", "r1");
            server.store().remove("related", "r2");
        }
    }
}
