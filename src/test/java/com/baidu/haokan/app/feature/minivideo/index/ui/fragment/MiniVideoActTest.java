package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.lorvidor.elvetor.R;

import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The mini video channel (job H7): the index tab's 小视频 channel asks the mini feed for its videos
 * and shows them as cells; a cell opens the mini video player (DetailActivity) on its video, whose
 * page gets the video's detail from the server: its author bar shows the author, its bottom bar
 * the comment, like and share counts, its 关注 follows the author on the server and turns
 * followed, and its share button opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiniVideoActTest {

    @Test
    public void miniVideoChannelShowsItsVideosAndOpensThePlayer() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m1.mp4").put("key", "sd");
        JSONObject content = new JSONObject().put("id", "m1").put("title", "Mini one").put("poster_wh", 0.56)
                .put("poster_exquisite", server.baseUrl() + "media/m1.jpg")
                .put("videoInfo", new JSONObject().put("vid", "m1").put("duration", 15)
                        .put("multiClarity", new JSONArray().put(clarity)))
                .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))
                .put("shareInfo", new JSONObject().put("title", "Mini one").put("link", server.baseUrl() + "share/m1")
                        .put("shareNum", 5).put("shareType", 1));
        server.store().put("mini", new JSONObject().put("id", "m1").put("channel", "haokan_feed").put("content", content));
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Author one"));
        server.store().put("media", new JSONObject().put("id", "m1.jpg").put("body", "a poster")); // the page opens on the cell's poster
        server.store().put("comments", new JSONObject().put("id", "mc1").put("vid", "m1").put("content", "Nice one").put("uname", "Fan"));
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "小视频") != null, 20_000));
        HaokanStart.click(root, "小视频");
        assertTrue("the mini videos show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Mini one") != null, 20_000));
        View title = HaokanStart.find(root, "Mini one");
        assertTrue("its title lies within its cell", HaokanStart.waitFor(() -> title.getHeight() > 0
                && title.getBottom() <= ((View) title.getParent()).getHeight(), 10_000));

        HaokanStart.click(root, "Mini one");
        Intent player = shadowOf(home).getNextStartedActivity();
        assertNotNull("a cell opens the player", player);
        assertEquals(DetailActivity.class.getName(), player.getComponent().getClassName());

        // The page asks for the video's detail; its share button then opens the share panel.
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, player).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        assertTrue("it shows the video", HaokanStart.waitFor(() -> HaokanStart.find(page.mViewPager, "Mini one") != null, 20_000));
        assertTrue("the video's detail comes", HaokanStart.waitFor(() -> page.mAdapter.getCurrentEntity().landDetail != null, 20_000));
        assertTrue("its author bar shows the author", HaokanStart.waitFor(() -> HaokanStart.onScreen(HaokanStart.find(pageRoot, "Author one")), 20_000));
        assertTrue("with the author's head", HaokanStart.onScreen(HaokanStart.shown(pageRoot, R.id.detail_author_icon)));
        assertEquals("the comment count", "1", ((TextView) HaokanStart.shown(pageRoot, R.id.detail_bottom_comment_text)).getText().toString());
        assertEquals("the like count", "3", ((TextView) HaokanStart.shown(pageRoot, R.id.detail_bottom_praise_text)).getText().toString());
        assertEquals("the share count", "5", ((TextView) HaokanStart.shown(pageRoot, R.id.detail_bottom_share_text)).getText().toString());
        // 关注 follows the author on the server, and the button turns followed.
        View follow = HaokanStart.shown(pageRoot, R.id.subscribe_button);
        follow.performClick();
        assertTrue("the follow is kept", HaokanStart.waitFor(() -> server.store().get("follows", "a1") != null, 20_000));
        assertTrue("the button turns followed", HaokanStart.waitFor(() -> !follow.isShown(), 10_000));
        // The detail carries no buttonInfo of its own: the server's stands in.
        HaokanStart.shown(pageRoot, R.id.detail_share_container).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the share panel opens", panel != null && panel.isShowing());
        server.store().remove("follows", "a1");
        server.store().remove("authors", "a1");
    }

    @Test
    public void afterAnEmptyLoadMoreTheNextLoadMoreIsStillSent() throws Exception {
        HaokanServer server = HaokanServer.get();
        long before = loadMores(server);
        // Two videos in the channel; the stand-in answers every load-more with none.
        for (String[] v : new String[][] {{"m1", "Mini one"}, {"m2", "Mini two"}}) {
            JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + v[0] + ".mp4").put("key", "sd");
            server.store().put("mini", new JSONObject().put("id", v[0]).put("channel", "haokan_feed").put("content", new JSONObject()
                    .put("id", v[0]).put("title", v[1]).put("poster_wh", 0.56)
                    .put("videoInfo", new JSONObject().put("vid", v[0]).put("duration", 15).put("multiClarity", new JSONArray().put(clarity)))
                    .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                    .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))));
        }
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "小视频") != null, 20_000));
            HaokanStart.click(root, "小视频");
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "Mini one") != null, 20_000));
            HaokanStart.click(root, "Mini one");
            DetailActivity page = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // Near the end of its videos the player asks for more, and asks again as the user swipes on.
            assertTrue("the first load-more", HaokanStart.waitFor(() -> loadMores(server) >= before + 1, 20_000));
            String paramExt = loadMoreRequests(server).reduce((a, b) -> b).get().inner("feed").get("param_ext");
            assertNotNull("it names its entrance in param_ext", paramExt);
            assertTrue(new JSONObject(paramExt).has("entrance_vid"));
            int[] at = {0};
            assertTrue("the next load-more", HaokanStart.waitFor(() -> {
                page.mViewPager.setCurrentItem(++at[0] % 2, false);
                return loadMores(server) >= before + 2;
            }, 20_000));
        } finally {
            server.store().remove("mini", "m1");
            server.store().remove("mini", "m2");
        }
    }

    /** The mini feed's load-more requests (refresh_state 3) the server has had. */
    private static long loadMores(HaokanServer server) {
        return loadMoreRequests(server).count();
    }

    private static Stream<HaokanRequest> loadMoreRequests(HaokanServer server) {
        return server.requests().stream().filter(r -> r.path.equals("api") && r.params.containsKey("pd")
                && "3".equals(r.inner("feed").get("refresh_state")));
    }
}
