/*
 * Checks the video detail page opened from a details link. The test seeds a video with two
 * highlights and a related video, opens the link through SchemeActivity and builds
 * VideoDetailActivity from the started intent. It then checks the detail request, the related
 * list, playback, the bottom bar's spacing and the highlights panel. textLeft and textRight
 * measure edges in window coordinates, leaving out padding, and highlight builds one highlight
 * entry.
 */
package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONException;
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
 * The video detail page from a video link (job H3): baidulazymelon://video/details with a vid opens
 * VideoDetailActivity, which asks the server for that video's detail and shows its related videos
 * and its highlights; its bottom bar's 赞 and 分享 stand apart, within the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailActivityTest {

    @Test
    public void aVideoLinkOpensItsDetailWithRelatedVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The excellent object holds two highlights, the first being v7 itself, so "Night ferry"
        // and episode "2" can only come from the second.
        server.store().put("feed", new JSONObject().put("id", "v7").put("channel", "other").put("content",
                new JSONObject().put("vid", "v7").put("url", "u7").put("title", "Harbour at dusk").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v7.mp4").put("excellent", new JSONObject()
                                .put("type", "tv").put("title", "Best of the harbour").put("list", new JSONArray()
                                        .put(highlight("v7", "Harbour at dusk", "1"))
                                        .put(highlight("v71", "Night ferry", "2"))))));
        // The related record points at v7 through "of", and its content is what the related list
        // shows.
        server.store().put("related", new JSONObject().put("id", "rel7").put("of", "v7").put("content",
                new JSONObject().put("vid", "v8").put("title", "Boats at dawn").put("duration", "60")));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=v7"))
                    .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            Intent open = shadowOf(scheme).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());

            VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
            // The detail request may name the video by vid or by url_key, and either one passes.
            assertTrue("it asks for the video's detail", waitFor(() -> server.requests().stream()
                    .anyMatch(r -> r.path.equals("video/v1/detail") && ("v7".equals(r.find("vid")) || "v7".equals(r.find("url_key")))), 20_000));
            assertTrue("the related list shows",
                    waitFor(() -> find(page.getWindow().getDecorView(), "Boats at dawn") != null, 20_000));
            assertTrue("the video plays", waitFor(() -> page.getHkVideoView().isPlaying(), 20_000));
            // The bottom bar: 赞 with its count and 分享 stand apart, 分享 within the screen.
            View root = page.getWindow().getDecorView();
            ViewGroup like = (ViewGroup) shown(root, R.id.l_like);
            View share = shown(root, R.id.detail_bottom_share);
            // likeRight is the furthest right text edge among the like group's shown children, so
            // a hidden child does not widen the group.
            int likeRight = 0;
            for (int i = 0; i < like.getChildCount(); i++) {
                if (like.getChildAt(i).isShown()) {
                    likeRight = Math.max(likeRight, textRight(like.getChildAt(i)));
                }
            }
            // 8 dp in pixels: at density 3 the gap must be at least 24 px, both between the two
            // buttons and from 分享 to the screen's edge.
            int apart = Math.round(8 * page.getResources().getDisplayMetrics().density);
            assertTrue("赞 and 分享 apart", textLeft(share) - likeRight >= apart);
            assertTrue("分享 within the screen", textRight(share) <= root.getWidth() - apart);
            // The video's highlights show in their panel, each episode under its line.
            assertTrue("the highlights", waitFor(() -> {
                View panel = shown(page.getWindow().getDecorView(), R.id.video_highlights_view);
                // Both the title and the episode number must show inside the highlights panel
                // itself.
                return find(panel, "Night ferry") != null && find(panel, "2") != null;
            }, 20_000));
        } finally {
            server.store().remove("feed", "v7");
            server.store().remove("related", "rel7");
        }
    }

    /**
     * Padding is left out so that the edge is where the content starts, not where the view's box
     * starts.
     */
    private static int textLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getPaddingLeft();
    }

    private static int textRight(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() - view.getPaddingRight();
    }

    private static JSONObject highlight(String vid, String title, String episode) throws JSONException {
        // parentVid and start are fixed for every entry; only vid, title and episode vary.
        return new JSONObject().put("vid", vid).put("title", title).put("episode", episode).put("parentVid", "p7")
                .put("duration", "80").put("start", "0");
    }
}
