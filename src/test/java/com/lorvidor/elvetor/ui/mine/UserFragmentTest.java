/*
 * Two tests of the "me" side for account 10001. Each saves a login on the device and maps the
 * device's ticket token to that uid in the server store, so that requests act as that user. The
 * first seeds three liked videos and a cloud setting, opens the 我的 tab and checks the header
 * values. It also checks that each listed view lies within the 360x640dp screen, then walks the
 * works row, the likes tab, the activity row and the settings row by the intents they start. The
 * second gives one liked video a cover height without a width and checks that its tile still fits
 * inside the likes list.
 */
package com.lorvidor.elvetor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.adapter.FavoriteVideoAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.foundation.ticket.TicketManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Method;

import standin.elvetor.ElvetorServer;
import standin.elvetor.Store;

/**
 * The "me" tab of a signed-in user: the header from the server, the user's own and liked videos,
 * the activity row's campaign page from the cloud setting, and the way to the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class UserFragmentTest {
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void meTabShowsTheUsersHeaderAndOpensItsPages() throws Exception {
        // Signed in as one of the server's users (as a login reply would store it), the author of
        // 70001, who liked 70007, 70003 and 70005.
        LoginRsp account = new LoginRsp();
        account.setUid(10001);
        account.setNickName("小雨");
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(), account);
        // The app's token comes from TicketManager, so storing "session:" plus that token with the
        // value 10001 ties the server's handling of this device's requests to the account.
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "10001");
        JsonObject like = new JsonObject();
        like.addProperty("uid", "10001");
        like.addProperty("vid", "70007");
        like.addProperty("operation_time", 1_700_000_000L);
        // This is the newest like; the other two are derived from it below.
        server.store().add("collects", like);
        for (String vid : new String[]{"70003", "70005"}) {
            // deepCopy leaves the first like untouched while vid and time are overwritten on the
            // copy.
            JsonObject earlier = like.deepCopy();
            earlier.addProperty("vid", vid);
            // Each earlier like is older by its own vid: 70003 gets 1_700_000_000 − 70003 =
            // 1_699_929_997 and 70005 gets 1_699_929_995. Newest first, the order is therefore
            // 70007, 70003, 70005.
            earlier.addProperty("operation_time", like.get("operation_time").getAsLong() - Long.parseLong(vid));
            server.store().add("collects", earlier);
        }
        // The cloud setting that the activity row opens, which the first start fetches.
        JsonObject cloud = new JsonObject();
        cloud.addProperty("config_level", "2");
        cloud.addProperty("feed_campaign_url", "https://campaign.example/summer-7421/");
        server.store().add("cloud_configs", cloud);

        FourFeedActivity main = ElvetorStart.mainScreen();
        // The local tapTab climbs from the label to a clickable ancestor, since the label's own
        // TextView may not take clicks.
        tapTab(main.findViewById(R.id.bottom_tab), "我的");
        // Waits for the fragment tagged tag_user both to exist and to have a view before anything
        // inside it is looked up.
        assertTrue("the me tab opens its page", ElvetorStart.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");

        TextView works = user.getView().findViewById(R.id.works);
        TextView location = user.getView().findViewById(R.id.location);
        // The location appears only once the server's profile arrives, so the test waits for it
        // before reading any other header field.
        assertTrue("the header shows the server's profile",
                ElvetorStart.waitFor(() -> "北京".contentEquals(location.getText()), 20_000));
        // Read after the location has filled in. The count of 1 is account 10001's single authored
        // video, 70001.
        assertEquals("1", works.getText().toString());
        // With the fixed 360x640dp qualifier on the class, this checks that the header and the
        // navigation rows all fit on one screen.
        for (int id : new int[]{R.id.icon, R.id.nick_name, R.id.location, R.id.works, R.id.focus, R.id.followers,
                R.id.flowers, R.id.video, R.id.layout_navigation_activity, R.id.layout_navigation_setting}) {
            assertTrue("shown within the screen: " + user.getResources().getResourceEntryName(id),
                    ElvetorStart.onScreen(user.getView().findViewById(id)));
        }

        ElvetorStart.tap(user.getView().findViewById(R.id.video));
        Intent open = ElvetorStart.started(main, VideoTabActivity.class, 10_000);
        assertNotNull("the works row opens the video tabs", open);
        VideoTabActivity tabs = Robolectric.buildActivity(VideoTabActivity.class, open).setup().get();
        // The page asks for the user's videos as its script does when it scrolls to the end.
        JsBridgeWebView mine = ElvetorStart.waitFor(() -> (JsBridgeWebView) tabs.findViewById(R.id.jw_uservideo));
        assertNotNull("my works show their page", mine);
        // The bridge object registered under the name uhLogin is read from the WebView's shadow.
        // loadMore is found with getDeclaredMethod and made accessible, so the call works whatever
        // its access modifier is.
        Object script = shadowOf(mine).getJavascriptInterface("uhLogin");
        Method loadMore = script.getClass().getDeclaredMethod("loadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(script);
        assertTrue("my works hand the page the user's video", ElvetorStart.waitFor(() -> {
            String js = shadowOf(mine).getLastEvaluatedJavascript();
            // The evaluated call must carry 70001 and not 70002, so only this user's own video is
            // handed to the page.
            return js != null && js.contains("getMyVideoData") && js.contains("70001") && !js.contains("70002");
        }, 20_000));
        ElvetorStart.tap(ElvetorStart.find(tabs.findViewById(R.id.tab_layout), "喜欢"));
        // The likes list must hold 70007 and must not hold the user's own 70001, keeping liked
        // videos and authored videos apart.
        assertTrue("the likes tab lists the liked video", ElvetorStart.waitFor(() -> {
            RecyclerView list = tabs.findViewById(R.id.my_scroll_view);
            return list != null && list.getAdapter() instanceof FavoriteVideoAdapter
                    && ((FavoriteVideoAdapter) list.getAdapter()).getItems().stream().anyMatch(v -> v.getVid() == 70007)
                    && ((FavoriteVideoAdapter) list.getAdapter()).getItems().stream().noneMatch(v -> v.getVid() == 70001);
        }, 20_000));
        RecyclerView likes = tabs.findViewById(R.id.my_scroll_view);
        // Each of the first three positions needs a laid-out, shown row whose bottom lies within
        // the list's height. A null holder means that row was not laid out.
        assertTrue("each row is as tall as its tile: the three likes show on one screen", ElvetorStart.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder row = likes.findViewHolderForAdapterPosition(i);
                if (row == null || !row.itemView.isShown() || row.itemView.getBottom() > likes.getHeight()) {
                    return false;
                }
            }
            return true;
        }, 10_000));
        ElvetorStart.tap(tabs.findViewById(R.id.back));
        // The back button must finish the tabs activity.
        assertTrue("back leaves the tabs", tabs.isFinishing());

        ElvetorStart.tap(user.getView().findViewById(R.id.layout_navigation_activity));
        // The URL comes from the cloud setting seeded above and must reach the campaign page as
        // its "url" extra.
        Intent campaign = ElvetorStart.started(main, CampaignActivity.class, 10_000);
        assertNotNull("the activity row opens the campaign page", campaign);
        assertEquals("https://campaign.example/summer-7421/", campaign.getStringExtra("url"));

        ElvetorStart.tap(user.getView().findViewById(R.id.layout_navigation_setting));
        // Only the start of the settings activity is checked, through its captured intent.
        assertNotNull("the settings open", ElvetorStart.started(main, UserSettingActivity.class, 10_000));
    }

    /**
     * A liked video whose cover reads a height but no width still gets a tile that fits the screen.
     * Native graphics: a sandbox of its own, so the program's start in the case above stays the
     * first in its sandbox.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLikedVideoWithoutACoverWidthGetsATileOnTheScreen() throws Exception {
        // Same login and session setup as the first test, but without a nickname and with only the
        // one like.
        LoginRsp account = new LoginRsp();
        account.setUid(10001);
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(), account);
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "10001");
        JsonObject like = new JsonObject();
        like.addProperty("uid", "10001");
        like.addProperty("vid", "70007");
        like.addProperty("operation_time", 1_700_000_000L);
        server.store().add("collects", like);
        // The server's videos (made at their first use), the liked one with a cover height only.
        Method videos = Class.forName("standin.elvetor.ShellRoutes").getDeclaredMethod("videos", Store.class);
        videos.setAccessible(true);
        videos.invoke(null, server.store());
        JsonObject video = server.store().find("videos", "vid", "70007");
        // logo_height is added with no width field beside it, which is the case this test covers.
        video.addProperty("logo_height", 1280);
        // The finally block removes the cover height and the like, so the class-wide store is
        // returned to its earlier content even if the test fails.
        try {
            // Built directly from a plain intent, without the main screen, so only the likes path
            // is exercised.
            VideoTabActivity tabs = Robolectric.buildActivity(VideoTabActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoTabActivity.class)).setup().get();
            ElvetorStart.tap(ElvetorStart.find(tabs.findViewById(R.id.tab_layout), "喜欢"));
            RecyclerView likes = ElvetorStart.waitFor(() -> (RecyclerView) tabs.findViewById(R.id.my_scroll_view));
            assertTrue("the liked video's tile shows within the list", ElvetorStart.waitFor(() -> {
                RecyclerView.ViewHolder row = likes.findViewHolderForAdapterPosition(0);
                // Passes only when the tile is shown and its bottom lies within the list's height.
                return row != null && row.itemView.isShown() && row.itemView.getBottom() <= likes.getHeight();
            }, 20_000));
        } finally {
            video.remove("logo_height");
            server.store().all("collects").remove(like);
        }
    }

    /**
     * Clicks the nearest clickable view from the label upward. If no view up to the root is
     * clickable, the root view itself gets the click.
     */
    private static void tapTab(View view, String title) {
        View tab = find(view, title);
        assertNotNull("tab " + title, tab);
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * given string exactly. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
