/*
 * Drives the app under Robolectric from the home feed to an author's page and then to the
 * immersive detail, checking each hop by the intent that the previous activity recorded. The
 * server is seeded with author a9 and two of its videos. Each next activity is built by hand from
 * the recorded intent. The finally block removes the seeded records by id, so they are gone even
 * when an assertion fails.
 */
package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The immersive detail (job H3): a video of the author's page opens VideoDetailImmersiveActivity,
 * whose list shows that video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailImmersiveActivityTest {

    @Test
    public void anAuthorsVideoOpensTheImmersiveDetail() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a9").put("name", "Garden Dog"));
        // Each row is vid, channel and title; the url becomes "u" plus the vid (v91 gives uv91),
        // and both videos name author a9 through appid and the name Garden Dog.
        for (String[] v : new String[][] {{"v91", "recommend", "Digging day"}, {"v92", "other", "Bone hunt"}}) {
            server.store().put("feed", new JSONObject().put("id", v[0]).put("channel", v[1]).put("content",
                    new JSONObject().put("vid", v[0]).put("title", v[2]).put("duration", "60").put("url", "u" + v[0])
                            .put("author", "Garden Dog").put("appid", "a9").put("video_src", server.baseUrl() + v[0] + ".mp4")));
        }
        try {
            HomeActivity home = HaokanStart.home();
            View decor = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(decor, "Garden Dog") != null, 30_000));
            HaokanStart.click(decor, "Garden Dog");
            // Robolectric does not start activities on its own, so the intent the click recorded
            // on home is taken and the author page is built from it; setup() runs it through
            // create, start and resume.
            UgcActivity author = Robolectric.buildActivity(UgcActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View root = author.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "Bone hunt") != null, 20_000));
            HaokanStart.click(root, "Bone hunt");
            Intent open = shadowOf(author).getNextStartedActivity();
            // Only the target class is checked, but the page below is built from this same intent,
            // so any extras it carries reach the immersive activity.
            assertEquals(VideoDetailImmersiveActivity.class.getName(), open.getComponent().getClassName());

            VideoDetailImmersiveActivity page = Robolectric.buildActivity(VideoDetailImmersiveActivity.class, open).setup().get();
            assertTrue("it shows the video", waitFor(() -> find(page.getWindow().getDecorView(), "Bone hunt") != null, 20_000));
        } finally {
            server.store().remove("authors", "a9");
            server.store().remove("feed", "v91");
            server.store().remove("feed", "v92");
        }
    }
}
