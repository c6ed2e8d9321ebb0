package com.baidu.haokan.newhaokan.view.index.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.dialog.InterestCardDialog;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * The index tab's channel feed (job H6): the program starts (Application, FakeSplashActivity,
 * HomeActivity), the home opens its index tab, and the recommend channel's page asks the server for
 * its feed and shows the videos it gets as cards (a live room as its live card, a mini video pair,
 * a small video and a two-column pair as theirs), and the interest card that the answer carries
 * with its interests. With the user's auto-play on, another channel shows its live rooms and small
 * video as their auto-play cards. The tests run in name order: statics such as the channels' request
 * counts stay from one to the next, and the first one needs the recommend channel's first page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelActTest {

    @Test
    public void recommendChannelShowsItsVideosAndLoadsMoreAtTheEnd() throws Exception {
        HaokanServer server = HaokanServer.get();
        // A live room among the videos: the stand-in sends its record's tplName, "live", which the
        // feed shows as its live card when the user has auto-play off.
        AutoPlayHelper.setFeedAutoPlayType(0);
        server.store().put("feed", new JSONObject().put("id", "l1").put("channel", "recommend").put("tplName", "live")
                .put("type", "live").put("content", new JSONObject().put("vid", "l1").put("room_id", "r1")
                        .put("title", "Live now").put("author", "Anchor").put("online_num", "1200")));
        video(server, "v1", "recommend", "Video 1");
        // A mini video pair (tplName minivideo), a small video and a two-column pair.
        JSONArray minis = new JSONArray();
        for (String side : new String[] {"left", "right"}) {
            minis.put(new JSONObject().put("id", "m" + side).put("title", "Mini " + side).put("poster_hw", 1.33)
                    .put("authorInfo", new JSONObject().put("id", "a" + side).put("name", "Maker " + side))
                    .put("videoInfo", new JSONObject().put("vid", "m" + side).put("duration", 15))
                    .put("playcnt", new JSONObject().put("playcntText", "9次播放")));
        }
        server.store().put("feed", new JSONObject().put("id", "mp").put("channel", "recommend").put("tplName", "minivideo")
                .put("type", "minivideo").put("content", new JSONObject().put("list", minis)));
        video(server, "s1", "recommend", "Small one");
        server.store().get("feed", "s1").getJSONObject("content").put("is_feed_smallvideo", true);
        JSONArray columns = new JSONArray();
        for (String side : new String[] {"Left", "Right"}) {
            columns.put(new JSONObject().put("tplName", "video").put("type", "video").put("content", new JSONObject()
                    .put("vid", "d" + side).put("title", side + " column").put("author", "Ann").put("duration", "60")));
        }
        server.store().put("feed", new JSONObject().put("id", "dc").put("channel", "recommend").put("tplName", "double_column_video")
                .put("type", "double_column_video").put("content", new JSONObject().put("data", columns)));
        for (int i = 2; i <= 9; i++) {
            video(server, "v" + i, "recommend", "Video " + i);
        }
        // Cards of three other templates, which come with the next page before the last video: an
        // excellent pick, a long video and an entry grid.
        server.store().put("feed", new JSONObject().put("id", "e1").put("channel", "recommend").put("tplName", "excellent")
                .put("type", "excellent").put("content", new JSONObject().put("vid", "e1").put("title", "Excellent pick")
                        .put("excellent_title", "精选好片")));
        server.store().put("feed", new JSONObject().put("id", "lv1").put("channel", "recommend").put("tplName", "longvideo")
                .put("type", "longvideo").put("content", new JSONObject().put("vid", "lv1").put("title", "Long film")
                        .put("duration", "5400")));
        JSONArray entries = new JSONArray();
        for (int i = 1; i <= 5; i++) {
            entries.put(new JSONObject().put("title", "入口" + i).put("pic", "").put("url", "baiduhaokan://home?tab=index&tag=t" + i));
        }
        server.store().put("feed", new JSONObject().put("id", "g1").put("channel", "recommend").put("tplName", "jingang")
                .put("type", "jingang").put("content", new JSONObject().put("row", 1).put("col", 5).put("type", "t").put("data", entries)));
        video(server, "v10", "recommend", "Video 10");
        video(server, "o1", "other", "Not in this channel");
        JSONArray interests = new JSONArray().put(new JSONObject().put("name", "Cats").put("status", 0))
                .put(new JSONObject().put("name", "Cooking").put("status", 1));
        server.store().put("interest_card", new JSONObject().put("id", "recommend").put("card", new JSONObject()
                .put("content", new JSONObject().put("disappear_time", 30).put("card", interests)
                        .put("text", new JSONObject().put("title", "Pick what you like").put("max_num", 10)))));
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            List<String> titles = new ArrayList<>();
            assertTrue("cards: " + titles, HaokanStart.waitFor(
                    () -> titles(root, titles).containsAll(Arrays.asList("Live now", "Video 1")), 40_000));
            // The live room shows as its card: its cover, watch count and author row.
            View live = HaokanStart.find(root, "1200人观看");
            assertTrue("the live card", live != null && HaokanStart.onScreen(live)
                    && HaokanStart.onScreen(HaokanStart.shown((View) live.getParent().getParent(), R.id.author_head_view))
                    && HaokanStart.find(root, "Anchor") != null);
            assertTrue("the page asked for its feed", server.requests().stream()
                    .anyMatch(r -> r.path.equals("video/v1/feed") && "recommend".equals(r.find("tag"))));
            // The feed's answer carries the interest card: the page shows it with each interest.
            assertTrue("the interest card", HaokanStart.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d instanceof InterestCardDialog && d.isShowing()
                            && HaokanStart.find(d.getWindow().getDecorView(), "Cats") != null
                            && HaokanStart.find(d.getWindow().getDecorView(), "Cooking") != null), 20_000));
            // Down the list, the mini video pair, the small video and the two-column pair show as theirs.
            assertTrue("the mini video pair", seen(root, "Mini left") && seen(root, "Mini right"));
            assertTrue("the small video card", seen(root, "Small one"));
            assertTrue("the two-column pair", seen(root, "Left column") && seen(root, "Right column"));

            // A page is 8 videos (the request's rn): the 9th and 10th come with the next page, asked
            // for when the list's end shows.
            assertTrue("cards: " + titles, HaokanStart.waitFor(() -> {
                RecyclerView list = shownList(root);
                if (list == null) {
                    return false;
                }
                list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
                return titles(root, titles).contains("Video 10");
            }, 40_000));
            assertTrue("cards: " + titles, !titles.contains("Not in this channel"));
            // The other templates' cards show as cards, each with its words.
            List<String> words = Arrays.asList("Excellent pick", "精选好片", "Long film", "入口1");
            List<String> seen = new ArrayList<>();
            int[] at = {0};
            assertTrue("cards seen: " + seen, HaokanStart.waitFor(() -> {
                RecyclerView list = shownList(root);
                list.scrollToPosition(at[0]++ % list.getAdapter().getItemCount());
                for (String w : words) {
                    if (!seen.contains(w) && HaokanStart.find(root, w) != null) {
                        seen.add(w);
                    }
                }
                return seen.containsAll(words);
            }, 30_000));
        } finally {
            server.store().remove("interest_card", "recommend");
            server.store().remove("feed", "e1");
            server.store().remove("feed", "lv1");
            server.store().remove("feed", "g1");
        }
    }

    @Test
    public void withAutoPlayOnLiveRoomsAndSmallVideosShowAsTheirCards() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The user's auto-play on (type four, a new user's): a live room comes as a portrait or a
        // landscape auto-play live card by its screen direction, and a small video as the small
        // video's auto-play card.
        AutoPlayHelper.setFeedAutoPlayType(4);
        for (int direction = 1; direction >= 0; direction--) {
            server.store().put("feed", new JSONObject().put("id", "lr" + direction).put("channel", "yinyue_new")
                    .put("tplName", "live").put("type", "live").put("content", new JSONObject().put("vid", "lr" + direction)
                            .put("room_id", "r" + direction).put("screen_direction", direction)
                            .put("title", direction == 1 ? "Live portrait" : "Live wide").put("author", "Anchor")));
        }
        video(server, "s2", "yinyue_new", "Small auto");
        server.store().get("feed", "s2").getJSONObject("content").put("is_feed_smallvideo", true);
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        IndexAct index = home.getIndexFragment();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(index.mTabStrip, "音乐") != null, 20_000));
        for (int i = 0; i < index.mViewPager.getAdapter().getCount(); i++) {
            if ("音乐".equals(String.valueOf(index.mViewPager.getAdapter().getPageTitle(i)))) {
                index.mViewPager.setCurrentItem(i, false); // a swipe to the 音乐 channel
            }
        }
        assertTrue("the portrait live card", seen(root, "Live portrait"));
        assertTrue("the landscape live card", seen(root, "Live wide"));
        assertTrue("the small video card", seen(root, "Small auto"));
    }

    @Test
    public void zCardWhoseTypeColourIsAShortHexStillShows() throws Exception {
        HaokanServer server = HaokanServer.get();
        video(server, "c1", "yingshi_new", "Tagged film");
        server.store().get("feed", "c1").getJSONObject("content")
                .put("video_display_type_ziduan", "热门").put("video_display_type_colour", "#F60");
        try {
            HomeActivity home = HaokanStart.home();
            IndexAct index = home.getIndexFragment();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(index.mTabStrip, "影视") != null, 20_000));
            for (int i = 0; i < index.mViewPager.getAdapter().getCount(); i++) {
                if ("影视".equals(String.valueOf(index.mViewPager.getAdapter().getPageTitle(i)))) {
                    index.mViewPager.setCurrentItem(i, false); // a swipe to the 影视 channel
                }
            }
            assertTrue("the card shows", seen(home.getWindow().getDecorView(), "Tagged film"));
        } finally {
            server.store().remove("feed", "c1");
        }
    }

    /**
     * Whether a shown text of the feed list holds text, all of it on the screen, scrolling the list
     * down a little at a time until it does.
     */
    static boolean seen(View root, String text) {
        return HaokanStart.waitFor(() -> {
            if (HaokanStart.onScreen(holding(root, text))) {
                return true;
            }
            RecyclerView list = shownList(root);
            if (list != null) {
                list.scrollBy(0, 300);
            }
            return false;
        }, 30_000);
    }

    /** The shown TextView under view whose text holds text, or null. */
    private static View holding(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = holding(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the cards that the shown feed list holds now (into out, which is cleared). */
    static List<String> titles(View root, List<String> out) {
        out.clear();
        RecyclerView list = shownList(root);
        if (list != null) {
            cardTitles(list, out);
        }
        return out;
    }

    /** The feed list of the channel page on the screen (a pager keeps the pages beside it shown). */
    static RecyclerView shownList(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getId() == R.id.fragment_index_recycler_view && view.isShown()
                && at[0] >= 0 && at[0] < view.getRootView().getWidth()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void video(HaokanServer server, String vid, String channel, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "95")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        server.store().put("feed", new JSONObject().put("id", vid).put("channel", channel).put("content", content));
    }

    /** The texts of the card titles (R.id.title) in the feed lists under view. */
    private static void cardTitles(View view, List<String> out) {
        if (view.getId() == R.id.title && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cardTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
