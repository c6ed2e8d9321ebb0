package com.baidu.haokan.widget.likebutton;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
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
            AutoPlayHelper.setFeedAutoPlayType(0); // the user's setting: no auto-play in the feed
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue("the feed shows the card", waitFor(() -> find(root, "Video A") != null, 30_000));
            shown(card(find(root, "Video A")), R.id.bottom_blank_layout).performClick();

            assertTrue("the detail page opens",
                    waitFor(() -> home.mVideoDetailFragment != null && home.mVideoDetailFragment.isShowing(), 10_000));
            View detail = home.mVideoDetailFragment.getView();
            assertTrue(waitFor(() -> shown(detail, R.id.video_detail_operation_like) != null, 20_000));
            LikeButton like = (LikeButton) shown(detail, R.id.video_detail_operation_like);
            assertFalse(like.isLiked());
            like.performClick();
            assertTrue(like.isLiked());
            assertEquals(home.getString(R.string.land_praise_button_text_already),
                    ((TextView) shown(detail, R.id.tx_like)).getText().toString());
            assertTrue("the like is sent", waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("video/v1/like")
                    && "u_v1".equals(r.find("url_key")) && "1".equals(r.find("type"))), 20_000));
        } finally {
            server.store().remove("feed", "v1");
        }
    }

    public static JSONObject video(HaokanServer server, String vid, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "95")
                .put("url", "u_" + vid).put("cover_src", server.baseUrl() + vid + ".jpg")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        return new JSONObject().put("id", vid).put("content", content);
    }

    /** The feed card (the list's row) that holds view. */
    public static View card(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
