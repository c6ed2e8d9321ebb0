package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
 * The video detail page (job H3): from the index feed, a card's tap opens the detail page in the
 * home (event 10015), which asks the server for the video's detail and shows its related videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailFragmentTest {

    @Test
    public void feedCardOpensDetailWithRelatedVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", video(server, "v1", "Video A").put("channel", "recommend"));
        server.store().put("related", video(server, "v2", "Related B").put("id", "rel1").put("of", "v1"));
        try {
            AutoPlayHelper.setFeedAutoPlayType(0); // the user's setting: no auto-play in the feed
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue("the feed shows the card", waitFor(() -> find(root, "Video A") != null, 30_000));
            shown(card(find(root, "Video A")), R.id.bottom_blank_layout).performClick();

            assertTrue("the detail page opens",
                    waitFor(() -> home.mVideoDetailFragment != null && home.mVideoDetailFragment.isShowing(), 10_000));
            assertTrue("it asks for the video's detail", waitFor(() -> server.requests().stream()
                    .anyMatch(r -> r.path.equals("video/v1/detail") && "v1".equals(r.find("vid"))), 20_000));
            assertTrue("the related list shows",
                    waitFor(() -> find(home.mVideoDetailFragment.getView(), "Related B") != null, 20_000));
        } finally {
            server.store().remove("feed", "v1");
            server.store().remove("related", "rel1");
        }
    }

    private static JSONObject video(HaokanServer server, String vid, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "95")
                .put("url", "u_" + vid).put("cover_src", server.baseUrl() + vid + ".jpg")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        return new JSONObject().put("id", vid).put("content", content);
    }

    /** The feed card (the list's row) that holds view. */
    private static View card(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
