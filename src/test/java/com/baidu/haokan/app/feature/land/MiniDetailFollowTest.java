/*
 * One test checks an unfollow from the mini video landing. It seeds the store with a mini item,
 * its author and a follow of that author, then opens the item from the 小视频 channel. It waits until
 * the page's detail carries statusInfo with flag 1, and taps the author name on the current page.
 * It then waits first for the follow entry to leave the store, and then for the same detail
 * object's flag to become 0.
 */
package com.baidu.haokan.app.feature.land;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The mini video landing's follow (job H3, in a process of its own: a second start in one process
 * shows the first one's feed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiniDetailFollowTest {

    /**
     * The author bar of a followed author sends the page's unfollow (FollowManager, type 1); once
     * the server has it, the page holds the author as not followed.
     */
    @Test
    public void theAuthorBarsUnfollowLeavesThePageUnfollowed() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m3.mp4").put("key", "sd");
        JSONObject content = new JSONObject().put("id", "m3").put("title", "Mini three").put("poster_wh", 0.56)
                .put("videoInfo", new JSONObject().put("vid", "m3").put("duration", 15)
                        .put("multiClarity", new JSONArray().put(clarity)))
                .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                .put("authorInfo", new JSONObject().put("id", "a3").put("name", "Author three"));
        server.store().put("mini", new JSONObject().put("id", "m3").put("channel", "haokan_feed").put("content", content));
        server.store().put("authors", new JSONObject().put("id", "a3").put("name", "Author three"));
        // With the follow entry a3 present, the author starts out followed, and the detail is
        // asserted below to report flag 1.
        server.store().put("follows", new JSONObject().put("id", "a3"));
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
            HaokanStart.click(root, "小视频");
            assertTrue(waitFor(() -> find(root, "Mini three") != null, 20_000));
            HaokanStart.click(root, "Mini three");
            DetailActivity page = HaokanStart.open(home, DetailActivity.class);
            // The wait checks each link of the chain, so flag is read only once both landDetail
            // and its statusInfo are non-null.
            assertTrue("its detail came, the author followed", waitFor(() -> find(page.mViewPager, "Mini three") != null
                    && page.mAdapter.getCurrentEntity().landDetail != null
                    && page.mAdapter.getCurrentEntity().landDetail.statusInfo != null, 20_000));
            // The detail is kept in a local so that the last wait watches this same object change,
            // not whatever entity is current later.
            LandDetailData detail = page.mAdapter.getCurrentEntity().landDetail;
            assertEquals(1, detail.statusInfo.flag);
            View shown = find(page.mViewPager, "Mini three");
            while (shown.getParent() != page.mViewPager) {
                shown = (View) shown.getParent();
            }
            HaokanStart.tap(HaokanStart.shown(shown, R.id.detail_author_name));
            // The follows entry a3 disappearing from the store shows that the unfollow reached the
            // server. Only after that does the test wait on the page's flag.
            assertTrue("the unfollow is sent", waitFor(() -> server.store().get("follows", "a3") == null, 20_000));
            assertTrue("the page holds it", waitFor(() -> detail.statusInfo.flag == 0, 20_000));
        } finally {
            // Runs even if the tap never happened, so a failing run does not leave the author
            // followed, or the item stored, for later tests.
            server.store().remove("mini", "m3");
            server.store().remove("authors", "a3");
            server.store().remove("follows", "a3");
        }
    }
}
