/*
 * Signs a user in, marks the page's location prompt as already answered in the SETTING
 * preferences, and opens /square/trend through ARouter for topic 3001. The page is built from the
 * intent the route started. The test then publishes a three-character text, expecting the
 * minimum-length toast, and then a longer text, expecting the page to close. Afterwards
 * square_posts must hold exactly one post with the longer text, tied to topic 3001 and to the
 * signed-in user, and none with the short text.
 */
package com.zalretor.square.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * A post to a topic (route /square/trend, as the topic's pages open it): a text under five
 * characters is refused on the page; a longer one is published under the topic and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SquareTrendActivityTest {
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
    public void aShortTextIsRefusedAndALongerOneIsPublishedUnderTheTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}").addProperty("nick_name", "小林");
        // The location prompt was answered on an earlier visit (the manifest declares no permission
        // yet, so the page's first-visit prompt cannot run on this host; see the report).
        app.getSharedPreferences("SETTING", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("square_trend_location_requested", true).commit();
        // Under Robolectric the navigation only records the started intent; the activity is built
        // below from the intent taken with getNextStartedActivity.
        ARouter.getInstance().build("/square/trend").withLong("topicId", 3001L).navigation(app);
        Intent open = ElvetorStart.waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("the route opens the post page", open);
        SquareTrendActivity page = Robolectric.buildActivity(SquareTrendActivity.class, open).setup().get();
        EditText input = ElvetorStart.waitFor(() -> page.findViewById(R.id.input_text));
        assertNotNull(input);

        input.setText("去看海");
        page.findViewById(R.id.publish_square_trend).performClick();
        // Three characters, below the required five, must bring up this toast; the final check
        // confirms that nothing was published.
        assertTrue("最少输入5个字", ShadowToast.showedToast("最少输入5个字"));

        input.setText("今晚一起去看星星吧");
        page.findViewById(R.id.publish_square_trend).performClick();
        // Up to 20 000 ms for the publish round trip; the page finishing is the sign that the post
        // went through.
        assertTrue("the page closes once the post is published", ElvetorStart.waitFor(page::isFinishing, 20_000));
        // The filter matches by prefix, so it finds the post even if the stored text goes on past
        // the shared start.
        List<JsonObject> mine = server.store().all("square_posts").stream()
                .filter(p -> p.getAsJsonObject("content").get("text").getAsString().startsWith("今晚一起去看星星"))
                .collect(Collectors.toList());
        assertEquals(1, mine.size());
        assertEquals(3001L, mine.get(0).getAsJsonObject("topic_info").get("topic_id").getAsLong());
        assertEquals("the post is the signed-in user's", 10042L, mine.get(0).getAsJsonObject("user").get("uid").getAsLong());
        assertEquals("小林", mine.get(0).getAsJsonObject("user").get("nick_name").getAsString());
        // No stored post may carry the refused short text.
        assertTrue(server.store().all("square_posts").stream()
                .noneMatch(p -> "去看海".equals(p.getAsJsonObject("content").get("text").getAsString())));
    }
}
