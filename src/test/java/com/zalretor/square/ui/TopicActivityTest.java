/*
 * Drives the topic flow end to end under Robolectric against one ElvetorServer shared by the
 * class: from the main screen's 广场 tab to a post's detail, from its topic tag to TopicActivity,
 * and finally to the server's store for the published voice. Robolectric only records activity
 * starts, so each next screen is built here from the Intent the previous one started. With the
 * main looper paused, each step is followed by idling it or by waitFor before views are searched.
 */
package com.zalretor.square.ui;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * A post's topic: its tag on the post's detail screen opens the topic's page with the server's
 * topic, where a signed-in user's hold on the voice button publishes a voice that the server keeps
 * with its clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicActivityTest {
    /**
     * Set once in startServer and stopped once in stopServer, so every test in the class shares
     * one server and its store.
     */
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
    public void aPostsTopicTagOpensTheTopicPage() throws Exception {
        // Signs in uid 10043 against this server; the last assertions expect that same uid on the
        // stored voice.
        ElvetorStart.signIn(server, "{\"uid\":10043,\"nick_name\":\"小周\",\"phone\":\"13800000043\"}");
        FourFeedActivity main = mainScreen();
        // Selects the tab by its label, then idles the paused main looper so the tab's content is
        // attached before the search.
        click(main.findViewById(R.id.bottom_tab), "广场");
        shadowOf(Looper.getMainLooper()).idle();
        View row = waitFor(() -> find(main.getWindow().getDecorView(), "有人一起去听音乐节吗"));
        assertNotNull("the square lists the post", row);
        clickable(row).performClick();
        // started yields the Intent that main launched for PostDetailActivity, which the test then
        // builds and sets up itself.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, started(main, PostDetailActivity.class, 20_000)).setup().get();

        View tag = waitFor(() -> find(detail.getWindow().getDecorView(), "音乐节"));
        assertNotNull("the post shows its topic", tag);
        clickable(tag).performClick();
        Intent open = started(detail, TopicActivity.class, 10_000);
        assertNotNull("the tag opens the topic page", open);
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
        // The title must both exist and be on screen: the lambda returns the title only when both
        // hold, and null otherwise.
        assertNotNull("the topic page shows the server's topic within the screen",
                waitFor(() -> {
                    View title = find(topic.findViewById(R.id.tv_main_title), "#音乐节");
                    return title != null && ElvetorStart.onScreen(title) ? title : null;
                }));
        assertTrue("with its text", ElvetorStart.onScreen(find(topic.findViewById(R.id.tv_topic_content), "说说你最想去的音乐节")));
        assertTrue("and its publish button", ElvetorStart.onScreen(topic.findViewById(R.id.tv_attention)));

        // Holding the topic's voice button for three seconds and letting go uploads the clip and
        // publishes it as the user's voice on the topic.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The voice button is looked up inside the topic's list, rv_square_list, not at the
        // activity's top level; RECORD_AUDIO was granted just above so recording may start.
        View hold = topic.findViewById(R.id.rv_square_list).findViewById(R.id.tv_input_voice);
        assertTrue("the topic shows its voice button", ElvetorStart.onScreen(hold));
        ElvetorStart.hold(hold, () -> { });
        // The wait below re-reads this one list object, so the test relies on the store's list for
        // square_topic_voices:3001 growing as voices arrive.
        List<JsonObject> voices = server.store().all("square_topic_voices:3001");
        assertTrue("the server keeps the voice", waitFor(() -> !voices.isEmpty(), 10_000));
        assertEquals(10043, voices.get(0).getAsJsonObject("user").get("uid").getAsLong());
        // Only that the clip's file_url is non-empty is checked, not its form.
        assertTrue("with its clip", !voices.get(0).getAsJsonObject("audio").get("file_url").getAsString().isEmpty());
    }
}
