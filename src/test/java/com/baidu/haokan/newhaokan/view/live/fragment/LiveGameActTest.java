package com.baidu.haokan.newhaokan.view.live.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.tap;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The live tab's game page (job H6): the common config's "live_conf" names the live tab's pages;
 * from the next start the live tab shows them, a tap on one through the window switches to it, and
 * its game page asks the server for its rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveGameActTest {

    @Test
    public void liveTabsGamePageShowsItsRooms() throws Exception {
        View root = liveTabWith("Game lives", "live_game", "Gamer 1");
        View tab = find(root, "Game lives");
        int[] at = new int[2];
        int[] pages = new int[2];
        tab.getLocationOnScreen(at);
        HaokanStart.shown(root, R.id.news_live_veiwpager).getLocationOnScreen(pages);
        assertTrue("the pages lie below the sub-tabs", at[1] + tab.getHeight() <= pages[1]);
        tap(tab);
        assertTrue("the game page shows its room", waitFor(() -> find(root, "Gamer 1") != null, 30_000));
    }

    /** The game page with no rooms offers its retry, and not a blank page. */
    @Test
    public void anEmptyGamePageOffersItsRetry() throws Exception {
        View root = liveTabWith("Game lives", "live_game", null);
        tap(find(root, "Game lives"));
        ViewGroup pages = (ViewGroup) HaokanStart.shown(root, R.id.news_live_veiwpager);
        assertTrue("the game page offers its retry", waitFor(() -> {
            HaokanStart.drawFrame(root);
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (onScreen(HaokanStart.shown(pages.getChildAt(i), R.id.blankview_clickreload))) {
                    return true;
                }
            }
            return false;
        }, 30_000));
    }

    /**
     * The live page as the bottom bar's 直播 opens it (the bar an earlier start's splash config gave):
     * its pages start right under its tab strip, and the game page's cards show their cover with the
     * room's title and author under it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBottomTabsLivePageShowsTheGameCardsUnderItsTabs() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", new JSONObject()
                .put("vid", "v1").put("title", "Video 1").put("duration", "95").put("video_src", server.baseUrl() + "v1.mp4")));
        server.store().put("feed", new JSONObject().put("id", "r1").put("channel", "live_game").put("tplName", "live_game").put("type", "live")
                .put("content", new JSONObject().put("vid", "r1").put("room_id", "201").put("title", "Room 1").put("author", "Gamer 1").put("live_status", "1")));
        JSONArray pagesConf = new JSONArray().put(new JSONObject().put("title", "Live rooms").put("name", "haokan_live"))
                .put(new JSONObject().put("title", "Game lives").put("name", "live_game"));
        server.store().put("config", new JSONObject().put("id", "common").put("live_conf", new JSONObject().put("tabs", pagesConf)));
        HaokanStart.home();
        assertTrue("the live tabs are kept", waitFor(() -> PreferenceUtils2.getString("live_channels", "").contains("live_game"), 50_000));
        JSONArray bar = new JSONArray();
        for (String[] t : new String[][]{{"index", "首页"}, {"live", "直播"}, {"my", "我的"}}) {
            bar.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        String before = com.baidu.haokan.preference.Preference.getBottomBarConfig();
        BottomBarManager.getInstance().updateConfig(bar.toString());
        // The program's next start: the last home's end dropped the bar it had (HomeActivity.onDestroy).
        BottomBarManager.getInstance().destroy();
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            tap(find(home.findViewById(R.id.home_tab_layout), "直播"));
            assertTrue("the live page shows its tabs", waitFor(() -> HaokanStart.shown(root, R.id.fragment_live_root) != null
                    && onScreen(find(HaokanStart.shown(root, R.id.fragment_live_root), "Game lives")), 30_000));
            HaokanStart.drawFrame(root); // a frame is drawn before the user's tap, as on a phone
            View page = HaokanStart.shown(root, R.id.fragment_live_root);
            View strip = HaokanStart.shown(page, R.id.news_live_tabs);
            int[] tabs = new int[2];
            int[] pages = new int[2];
            strip.getLocationOnScreen(tabs);
            HaokanStart.shown(page, R.id.news_live_veiwpager).getLocationOnScreen(pages);
            assertEquals("the pages start right under the tabs", tabs[1] + strip.getHeight(), pages[1]);
            tap(find(page, "Game lives"));
            assertTrue("the game page shows its room", waitFor(() -> {
                HaokanStart.drawFrame(root);
                return onScreen(find(page, "Gamer 1"));
            }, 30_000));
            View card = find(page, "Gamer 1");
            while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                card = (View) card.getParent();
            }
            View cover = card.findViewById(R.id.live_game_cover);
            View title = card.findViewById(R.id.live_game_title);
            assertTrue("the card shows its cover", cover.getHeight() >= cover.getWidth() / 2);
            assertTrue("the title and author under it", title.getTop() >= cover.getBottom()
                    && card.findViewById(R.id.live_game_author).getTop() >= title.getBottom());
        } finally {
            // The other tests start with the bar they had.
            com.baidu.haokan.preference.Preference.setBottomBarConfig(before);
            BottomBarManager.getInstance().destroy();
        }
    }

    /**
     * The live tab, from the program's second start, when the config names its pages "Live rooms"
     * and title (the page of channel), and the server holds a room of that channel by author (none
     * when author is null).
     */
    static View liveTabWith(String title, String channel, String author) throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject video = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", video));
        if (author == null) {
            server.store().remove("feed", "r1");
        } else {
            JSONObject room = new JSONObject().put("vid", "r1").put("room_id", "201").put("title", "Room 1")
                    .put("author", author).put("live_status", "1").put("online_num", "7");
            server.store().put("feed", new JSONObject().put("id", "r1").put("channel", channel).put("tplName", channel)
                    .put("type", "live").put("content", room));
        }
        JSONArray tabs = new JSONArray().put(new JSONObject().put("title", "Live rooms").put("name", "haokan_live"))
                .put(new JSONObject().put("title", title).put("name", channel));
        server.store().put("config", new JSONObject().put("id", "common")
                .put("live_conf", new JSONObject().put("tabs", tabs)));

        HaokanStart.home();
        assertTrue("the live tabs are kept", waitFor(() -> PreferenceUtils2.getString("live_channels", "").contains(channel), 50_000));
        View root = HaokanStart.home().getWindow().getDecorView();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "直播") != null, 20_000));
        click(root, "直播");
        assertTrue("the live tab shows its pages", waitFor(() -> find(root, title) != null, 30_000));
        // The index pager's smooth scroll to the live page moves on each drawn frame, as on a phone.
        assertTrue("the live page comes into sight", waitFor(() -> {
            HaokanStart.drawFrame(root);
            return onScreen(find(root, title));
        }, 10_000));
        return root;
    }
}
