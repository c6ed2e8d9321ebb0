/*
 * Seeds the test server's feed with one video, opens its detail page, taps the like button and
 * waits for the like request; a second test calls LikeApi.like directly. Requests are matched by
 * path and by the url_key, bs and type values that the server recorded. Each seeded entry is
 * removed in a finally block so later tests do not see it.
 */
package com.baidu.haokan.widget.likebutton;

import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.collection.LikeApi;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The like button (job H9), on the video detail page that a feed card opens: a tap likes the
 * video, the button and its words show it, and the like is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LikeButtonTest {

    @Test
    public void aTapOnTheDetailsLikeButtonLikesTheVideo() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", video(server, "v1", "Video A").put("channel", "recommend"));
        try {
            HomeActivity home = HaokanStart.detailOf("Video A");
            View detail = home.mVideoDetailFragment.getView();
            // The detail page's like button is looked up through shown() and polled for up to 20
            // seconds before it is used.
            assertTrue(waitFor(() -> shown(detail, R.id.video_detail_operation_like) != null, 20_000));
            LikeButton like = (LikeButton) shown(detail, R.id.video_detail_operation_like);
            assertFalse(like.isLiked());
            like.performClick();
            assertTrue(like.isLiked());
            // The caption under the button must match land_praise_button_text_already from the
            // app's strings.
            assertEquals(home.getString(R.string.land_praise_button_text_already),
                    ((TextView) shown(detail, R.id.tx_like)).getText().toString());
            // url_key is the entry's url: video(server, "v1", ...) sets url to "u_" + "v1", so the
            // request must carry u_v1, with type 1, on path video/v1/like.
            assertTrue("the like is sent", waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("video/v1/like")
                    && "u_v1".equals(r.find("url_key")) && "1".equals(r.find("type"))), 20_000));
        } finally {
            server.store().remove("feed", "v1");
        }
    }

    /** An ad's like (LikeApi, which the ads' like buttons send) names the ad's video as url_key and its source as bs. */
    @Test
    public void anAdsLikeNamesItsVideoAndSource() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The app is pointed at this server before the like is sent.
        server.pointAppAt();
        // The ad's video url sits under the server base, and the test expects that same string
        // back as url_key.
        String video = server.baseUrl() + "ad1.mp4";
        LikeApi.like(video, "haokan_feed_ad", "idea1", null);
        assertTrue("the like is sent", waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("video/v1/like")
                && video.equals(r.find("url_key")) && "haokan_feed_ad".equals(r.find("bs")) && "1".equals(r.find("type"))), 20_000));
    }

    /**
     * Builds a feed entry keyed by vid, with duration 95 and with cover and video files named
     * after the vid under the server base; for example, vid v1 gives baseUrl + "v1.mp4".
     * PraiseAnimationTest also uses it, and the id lets store().remove find the entry again.
     */
    public static JSONObject video(HaokanServer server, String vid, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "95")
                .put("url", "u_" + vid).put("cover_src", server.baseUrl() + vid + ".jpg")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        return new JSONObject().put("id", vid).put("content", content);
    }
}
