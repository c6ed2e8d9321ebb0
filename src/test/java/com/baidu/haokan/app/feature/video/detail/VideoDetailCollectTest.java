/*
 * Checks the collect action in the detail page's operation row. Each test seeds a video whose
 * praise_hot_info lists an operation with id 7, opens its details link through SchemeActivity and
 * builds VideoDetailActivity. The first test taps collect once and checks the toast, the new
 * label, the request's type and the single stored collect. The second taps twice before any answer
 * and expects both the added and removed toasts. Both delete every stored collect afterwards; the
 * second also stops the server.
 */
package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * Collecting on the video detail page (job H3): the detail's operation row offers "collect" when
 * the server lists it; a tap collects the video on the server and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailCollectTest {

    @Test
    public void theCollectButtonCollectsTheVideo() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The info_operation entry with id 7 is what makes the operation row offer collect; the
        // button's label comes from a string resource, not from the "Collect" title.
        server.store().put("feed", new JSONObject().put("id", "v11").put("channel", "other").put("content",
                new JSONObject().put("vid", "v11").put("url", "u11").put("title", "Cliffs at noon").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v11.mp4")
                        .put("yummy_share", new JSONObject().put("url", server.baseUrl() + "share/v11"))
                        .put("praise_hot_info", new JSONObject().put("info_operation",
                                new JSONArray().put(new JSONObject().put("id", 7).put("title", "Collect"))))));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=v11"))
                    .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            View root = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(scheme).getNextStartedActivity())
                    .setup().get().getWindow().getDecorView();
            // The labels are read from the string resources, so the test matches whatever text the
            // app shows.
            String collect = RuntimeEnvironment.getApplication().getString(R.string.more_collection_text);
            assertTrue("the collect button shows", waitFor(() -> find(root, collect) != null, 30_000));
            HaokanStart.click(root, collect);

            String added = RuntimeEnvironment.getApplication().getString(R.string.add_collection_text);
            // showedCustomToast checks for a custom toast whose toast_text view holds this text.
            assertTrue("it says so", waitFor(() -> ShadowToast.showedCustomToast(added, R.id.toast_text), 20_000));
            // After collecting, the label switches to the already-collected text.
            assertTrue(find(root, RuntimeEnvironment.getApplication().getString(R.string.more_already_collection_text)) != null);
            // The collect request must carry type "1", and the store must then hold exactly one
            // collect.
            assertEquals("1", HaokanStart.asked("video/v1/collect").find("type"));
            assertEquals(1, server.store().all("collects").length());
        } finally {
            server.store().remove("feed", "v11");
            // all() is re-read on each step, and going from the end keeps the remaining indices
            // valid as entries are removed.
            for (int i = server.store().all("collects").length() - 1; i >= 0; i--) {
                server.store().remove("collects", server.store().all("collects").getJSONObject(i).getString("id"));
            }
        }
    }

    @Test
    public void tappingCollectTwiceBeforeTheAnswerSaysCollectedThenUncollected() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", new JSONObject().put("id", "v11").put("channel", "other").put("content",
                new JSONObject().put("vid", "v11").put("url", "u11").put("title", "Cliffs at noon").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v11.mp4")
                        .put("yummy_share", new JSONObject().put("url", server.baseUrl() + "share/v11"))
                        .put("praise_hot_info", new JSONObject().put("info_operation",
                                new JSONArray().put(new JSONObject().put("id", 7).put("title", "Collect"))))));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=v11"))
                    .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            View root = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(scheme).getNextStartedActivity())
                    .setup().get().getWindow().getDecorView();
            String collect = RuntimeEnvironment.getApplication().getString(R.string.more_collection_text);
            assertTrue("the collect button shows", waitFor(() -> find(root, collect) != null, 30_000));
            HaokanStart.click(root, collect);
            HaokanStart.click(root, collect); // again, before the first answer

            String added = RuntimeEnvironment.getApplication().getString(R.string.add_collection_text);
            String removed = RuntimeEnvironment.getApplication().getString(R.string.del_collection_text);
            // Both toasts must appear, one for each tap's answer.
            assertTrue("each answer says what its tap did", waitFor(() -> ShadowToast.showedCustomToast(added, R.id.toast_text)
                    && ShadowToast.showedCustomToast(removed, R.id.toast_text), 20_000));
        } finally {
            server.store().remove("feed", "v11");
            for (int i = server.store().all("collects").length() - 1; i >= 0; i--) {
                server.store().remove("collects", server.store().all("collects").getJSONObject(i).getString("id"));
            }
            server.stop(); // the next test's server has not seen this one's two requests
        }
    }
}
