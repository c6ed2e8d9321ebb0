/*
 * Checks the topic page and the parsing of its detail answer. The first test seeds a topic and
 * three videos, two under t1 and one under t9. It opens a topic link through SchemeActivity and
 * builds TopicListActivity from the started intent. It then checks the request, the header, the
 * title bar, the row buttons, that the t9 video is absent and the colour of the rows' shadow band.
 * The second test calls the detail listener directly with a hand-made response whose only card has
 * no content.
 */
package com.baidu.haokan.app.feature.topic;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The topic page (job H5): the program's topic link opens the topic page, which lists the topic's
 * header and videos from the server, and not the other topics' videos; rows after the first are
 * shaded half or 70 % black, not solid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicListActivityTest {

    @Test
    public void topicLinkOpensThePageWithItsVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("topics", new JSONObject().put("id", "t1").put("title", "Rainy Day Songs")
                .put("middle_title", "Songs for rainy days"));
        video(server, "v1", "t1", "Umbrella Dance");
        // A decoy under another topic; it must not appear on t1's page.
        video(server, "v2", "t9", "Desert Walk");
        video(server, "v3", "t1", "Puddle Jumps");
        try {
            HaokanStart.home();
            // SchemeActivity only starts the next page, so the test reads its started intent and
            // builds that page itself.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/topicvideoset?topic_id=t1"));
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            Intent open = shadowOf(scheme).getNextStartedActivity();
            // Checked before getComponent() is called, so a link that starts nothing fails with
            // this message rather than a NullPointerException.
            assertNotNull("the link opens a page", open);
            assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());

            TopicListActivity page = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the topic's videos", waitFor(() -> find(root, "Umbrella Dance") != null, 20_000));
            // The detail request must name the linked topic id.
            assertEquals("t1", asked("topic/detail").find("id"));
            assertTrue("the topic's header", waitFor(() -> find(root, "Songs for rainy days") != null, 20_000));
            // By now the t1 rows and header are shown, so the list has loaded and the t9 video can
            // be checked as absent at once.
            assertNull(find(root, "Desert Walk"));
            assertTrue("the bar carries the topic's title", onScreen(find(root, "Rainy Day Songs")));
            assertTrue("the row's comment and more buttons", onScreen(shown(root, R.id.comment_btn)) && onScreen(shown(root, R.id.more_img)));
            // Every row but the first is shaded: 50 % or 70 % black, not solid.
            assertTrue(waitFor(() -> find(root, "Puddle Jumps") != null, 20_000));
            // band ends up as the shadow view of the last row whose shadow is shown; if neither
            // row shows one, it stays null and getBackground() throws.
            View band = null;
            for (String title : new String[]{"Umbrella Dance", "Puddle Jumps"}) {
                View row = find(root, title);
                // Climbs from the title's text view to the ListView's direct child, the whole row,
                // whose subtree holds the shadow view.
                while (!(row.getParent() instanceof ListView)) {
                    row = (View) row.getParent();
                }
                band = row.findViewById(R.id.shaddow).isShown() ? row.findViewById(R.id.shaddow) : band;
            }
            int shade = ((ColorDrawable) band.getBackground()).getColor();
            // Alpha 0x80 is 128 / 255, about 50 %, and 0xB3 is 179 / 255, about 70 %; on failure
            // the message gives the actual colour in hex.
            assertTrue(Integer.toHexString(shade), shade == 0x80000000 || shade == 0xB3000000);
        } finally {
            server.store().remove("topics", "t1");
            server.store().remove("feed", "v1");
            server.store().remove("feed", "v2");
            server.store().remove("feed", "v3");
        }
    }

    /** A card the server sends without "content" still gives the topic (the stand-in always sends content, so the parser is fed). */
    @Test
    public void aCardWithoutContentStillGivesTheTopic() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to the test.
        TopicDetail[] got = new TopicDetail[1];
        JSONObject data = new JSONObject().put("id", "t1").put("title", "Rainy Day Songs")
                .put("video_list", new JSONArray().put(new JSONObject().put("tpl_name", "video").put("type", "video")));
        // The response is passed straight to onLoad with the answer under the topic/detail key, so
        // no request is made.
        new TopicUtils$1(new TopicUtils.TopicDetailCallback() {
            public void onLoaded(TopicDetail detail) { got[0] = detail; }
            public void onFailed(String message) { }
        }).onLoad(new JSONObject().put("topic/detail", new JSONObject().put("status", 0).put("data", data)));
        assertNotNull("the topic is loaded", got[0]);
        // The single card without content still counts as one entity.
        assertEquals(1, got[0].entityList.size());
    }

    private static void video(HaokanServer server, String vid, String topic, String title) throws Exception {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "60")
                .put("author", "Rain Man").put("video_src", server.baseUrl() + vid + ".mp4");
        // The topic field links the card to t1 or to the decoy t9.
        server.store().put("feed", new JSONObject().put("id", vid).put("channel", "none").put("topic", topic)
                .put("content", content));
    }
}
