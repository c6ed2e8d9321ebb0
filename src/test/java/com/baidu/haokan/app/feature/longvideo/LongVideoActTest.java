package com.baidu.haokan.app.feature.longvideo;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.scheme.SchemeActivity;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The long video page (job H3): with a long video tab in the bottom bar that an earlier start's
 * splash config gave, the program's long-video link brings the home (as its new intent) to that
 * page, which shows its channels below its search header and the recommended channel's videos
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LongVideoActTest {

    @Test
    public void theLinkShowsChannelsAndVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        // A feed item in channel haoju_recommend; its title Drama One is the text the page must
        // come to show.
        server.store().put("feed", new JSONObject().put("id", "l1").put("channel", "haoju_recommend").put("content",
                new JSONObject().put("vid", "l1").put("title", "Drama One").put("duration", "3600")
                        .put("video_src", server.baseUrl() + "l1.mp4")));
        JSONArray tabs = new JSONArray();
        // Three tabs, each with the same title on and off. The middle tab's id, long_video,
        // matches the link's path.
        for (String[] t : new String[][]{{"index", "首页"}, {"long_video", "好剧"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString()); // the splash config of an earlier start
        try {
            HomeActivity home = HaokanStart.home();
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://home/long_video"))).setup().get();
            // The scheme activity only starts another activity. Its intent must name HomeActivity
            // and is delivered to the already running home rather than launched anew.
            Intent open = shadowOf(scheme).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
            home.onNewIntent(open);
            View root = home.getWindow().getDecorView();
            assertTrue("the channels", waitFor(() -> find(root, "电视剧") != null, 20_000));
            int[] channel = new int[2];
            int[] search = new int[2];
            find(root, "电视剧").getLocationOnScreen(channel);
            View searchIcon = HaokanStart.shown(home.getTopBar(), R.id.search_icon_container);
            searchIcon.getLocationOnScreen(search);
            // The channel's screen y must be at or below the search icon's bottom edge. For
            // example, an icon at y 100 with height 48 needs the channel at y 148 or lower.
            assertTrue("the channels lie below the search header", channel[1] >= search[1] + searchIcon.getHeight());
            assertTrue("the videos", waitFor(() -> find(root, "Drama One") != null, 30_000));
            Rect bar = new Rect();
            // This is the top bar's visible rect in window coordinates, which each control's
            // centre is tested against below.
            home.getTopBar().getGlobalVisibleRect(bar);
            List<String> covered = new ArrayList<>();
            // Walks the tab's view pager and collects each shown clickable view whose centre lies
            // in the bar's rect. A non-empty list therefore names what the top bar covers.
            coveredControls(HaokanStart.shown(root, R.id.news_index_veiwpager), bar, covered);
            assertTrue("no control of the tab lies under the top bar: " + covered, covered.isEmpty());
        } finally {
            server.store().remove("feed", "l1");
        }
    }

    @Test
    public void anEmptyCachedChannelListFallsBackToTheDefaults() throws Exception {
        // What an earlier start saved for a server list of H5 tabs without urls; this process has
        // read no channels yet.
        PreferenceUtils2.putString("long_video_channels", "[]");
        // Clearing the manager's in-memory list makes it read the saved "[]" rather than any list
        // kept in this process.
        LongVideoChannelManager.getInstance().mChannels = null;
        try {
            View root = longVideoPage().getWindow().getDecorView();
            assertTrue("the default channels", waitFor(() -> find(root, "电视剧") != null, 20_000));
        } finally {
            // Runs even on failure, so the empty saved list does not reach other tests.
            PreferenceUtils2.clearString("long_video_channels");
        }
    }

    @Test
    public void theHotWordsReachTheLongVideoHeader() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("hotwords", new JSONObject().put("id", "w1").put("displayname", "kitten"));
        try {
            // The home's fragment for the long_video tab is cast to LongVideoAct so that its
            // searchHeader field can be polled.
            LongVideoAct page = (LongVideoAct) longVideoPage().getFragment("long_video");
            // searchHeader may be null at first, so the wait checks it before searching it for the
            // word.
            assertTrue("the header shows the hot word",
                    waitFor(() -> page.searchHeader != null && find(page.searchHeader, "kitten") != null, 20_000));
        } finally {
            server.store().remove("hotwords", "w1");
        }
    }

    /** The home with a 好剧 tab (an earlier start's splash config), brought to it by the long-video link. */
    private static HomeActivity longVideoPage() throws Exception {
        JSONArray tabs = new JSONArray();
        for (String[] t : new String[][]{{"index", "首页"}, {"long_video", "好剧"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString());
        HomeActivity home = HaokanStart.home();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://home/long_video"))).setup().get();
        // Unlike the first test, the scheme's started intent is passed on without checking its
        // target.
        home.onNewIntent(shadowOf(scheme).getNextStartedActivity());
        return home;
    }

    /** Adds to out each shown view under v with a click listener whose centre lies in bar. */
    private static void coveredControls(View v, Rect bar, List<String> out) {
        // An invisible or gone view ends the walk for its whole subtree, so no hidden control is
        // counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = new Rect();
        // getGlobalVisibleRect returns false for a view with no visible area, which drops it. Only
        // the centre point is tested, so a control that is partly under the bar counts only if its
        // middle is covered.
        if (v.hasOnClickListeners() && v.getGlobalVisibleRect(r) && bar.contains(r.centerX(), r.centerY())) {
            // A view without an id is named by toString, and any other by its resource entry name,
            // so the failure message stays readable.
            out.add(v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof ViewGroup) {
            // Recurses into every child in index order, so the list follows child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                coveredControls(((ViewGroup) v).getChildAt(i), bar, out);
            }
        }
    }
}
