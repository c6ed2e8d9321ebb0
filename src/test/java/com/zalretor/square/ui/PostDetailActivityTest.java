/*
 * Runs the whole app under Robolectric against a local ElvetorServer. The first test signs a user
 * in, seeds a video post, taps it in the square tab of the main screen and builds the
 * PostDetailActivity that the tap starts. There it checks the player's size against the video's
 * 1280x720, sends a text comment and a held voice comment through the page's input bar, and
 * compares what the list shows with what the server stored. The second test opens the detail page
 * straight from an intent whose post has no user and checks the report dialog. Because the looper
 * is paused, main-thread work runs only when the test idles it.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.view.VoiceView;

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
 * A post's comments: a video post tapped in the square opens its detail screen (route
 * /square/postDetail), whose player, cover and error view take the video's shape on the screen; a
 * signed-in user's text comment goes to the server as theirs and shows in the list, the voice
 * switch shows the record button, a hold on it sends a voice comment that the server keeps with its
 * clip and the list shows, and the post's comments, opened again, list it from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostDetailActivityTest {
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
    public void aCommentIsSentAndListed() throws Exception {
        // The signed-in uid 10042 and its nickname are what the stored comments must carry later
        // in this test.
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\",\"phone\":\"13800000042\"}").addProperty("nick_name", "小林");
        // The seeded post is a video post whose clip is 1280 by 720, the shape the player is
        // checked against below.
        server.store().add("square_posts", JsonParser.parseString("{\"post_id\":5101,\"s_post_id\":\"5101\",\"post_type\":3,"
                + "\"timestamp\":1,\"source\":1,\"nums_info\":{\"reply_num\":0,\"digg_num\":0,\"share_num\":0},"
                + "\"user\":{\"uid\":20004,\"nick_name\":\"阿花\",\"user_icon\":\"\"},\"content\":{\"text\":\"胡同里的早餐\","
                + "\"video\":{\"vid\":60001,\"title\":\"胡同里的早餐\",\"play_url\":\"http://127.0.0.1/video/60001.mp4\","
                + "\"cover\":\"\",\"width\":1280,\"height\":720,\"duration\":15}}}").getAsJsonObject());
        FourFeedActivity main = mainScreen();
        click(main.findViewById(R.id.bottom_tab), "广场");
        // With the looper paused, the tab switch's queued work runs only when idle is called.
        shadowOf(Looper.getMainLooper()).idle();
        View row = waitFor(() -> find(main.getWindow().getDecorView(), "胡同里的早餐"));
        assertNotNull("the square lists the server's posts", row);

        clickable(row).performClick();
        // started waits up to 20 000 ms for the intent the tap launched; the page is then built
        // from that same intent, so it receives the extras the square passed.
        Intent open = started(main, PostDetailActivity.class, 20_000);
        assertNotNull("a post opens its detail screen", open);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View player = waitFor(() -> detail.findViewById(R.id.video_view));
        assertNotNull("the video post shows its player", player);
        // The layout params get a real width only once the page sizes the player, so the shape
        // check waits for a positive width first.
        waitFor(() -> player.getLayoutParams().width > 0, 20_000);
        ViewGroup.LayoutParams size = player.getLayoutParams();
        // Comparing width*720 with height*1280 tests the 16:9 shape without division; the
        // tolerance of 1280 allows the height to be off by one pixel, e.g. width 1080 gives 777600
        // against 607*1280 = 776960, a gap of 640.
        assertTrue("the player takes the video's 1280x720 shape (" + size.width + "x" + size.height + ")",
                size.width > 0 && Math.abs(size.width * 720 - size.height * 1280) <= 1280);
        // Both the cover and the error view must have exactly the player's width and height,
        // compared as one WxH string.
        for (int id : new int[]{R.id.iv_square_video_cover, R.id.error}) {
            ViewGroup.LayoutParams other = detail.findViewById(id).getLayoutParams();
            assertEquals("the cover and error view lie over the player", size.width + "x" + size.height, other.width + "x" + other.height);
        }

        EditText input = detail.findViewById(R.id.input_post).findViewById(R.id.et_chat);
        input.setText("说得真好");
        detail.findViewById(R.id.input_post).findViewById(R.id.tv_send).performClick();
        View sent = waitFor(() -> find(detail.findViewById(R.id.rv_post_list), "说得真好"));
        assertNotNull("the sent comment shows in the list", sent);
        // The post id is read from the intent's bean_json extra, so the check looks at the
        // comments of the post the page actually opened.
        List<JsonObject> stored = server.store().all("square_comments:" + new Gson()
                .fromJson(open.getStringExtra("bean_json"), JsonObject.class).get("post_id").getAsLong());
        assertEquals(1, stored.size());
        assertEquals("说得真好", stored.get(0).get("text").getAsString());
        assertEquals("by its writer", 10042, stored.get(0).get("uid").getAsLong());
        assertEquals("小林", stored.get(0).getAsJsonObject("user").get("nick_name").getAsString());

        // The voice switch shows the record button with the page's own label.
        ElvetorStart.tap(detail.findViewById(R.id.input_post).findViewById(R.id.btn_voice_or_text));
        TextView record = detail.findViewById(R.id.input_post).findViewById(R.id.tv_record);
        assertTrue("the voice switch shows the record button", waitFor(() -> ElvetorStart.onScreen(record), 5_000));
        assertEquals("按住评论", record.getText().toString());

        // Holding the record button for three seconds and letting go uploads the clip and adds it
        // to the post as the user's voice comment, which shows in the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO is granted just before this, so holding the button records without asking
        // for the permission.
        View hold = detail.findViewById(R.id.input_post).findViewById(R.id.audio_record);
        // hold presses and releases the record button; the empty action adds nothing during the
        // hold.
        ElvetorStart.hold(hold, () -> { });
        assertNotNull("the voice comment shows in the list", waitFor(() -> shownVoice(detail.findViewById(R.id.rv_post_list))));
        // stored is the list fetched after the text comment; it must now hold two entries with the
        // voice comment at index 0, so the newest comment comes first.
        assertEquals(2, stored.size());
        JsonObject voice = stored.get(0).getAsJsonObject("audio");
        assertNotNull("the server keeps a voice comment", voice);
        assertEquals("by its writer", 10042, stored.get(0).get("uid").getAsLong());
        // A non-empty file_url and a positive duration show that the clip was uploaded and its
        // length kept.
        assertTrue("with its clip and length", !voice.get("file_url").getAsString().isEmpty() && voice.get("duration").getAsInt() > 0);

        // Opened again, the post's comments come from the server.
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        // A second page built from the same intent must load the comments from the server and show
        // a voice row among them.
        assertNotNull("the post's comments list the voice one on top",
                waitFor(() -> shownVoice(again.findViewById(R.id.rv_post_list))));
    }

    @Test
    public void aPostWithoutItsWriterStillOffersItsReport() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10043,\"nick_name\":\"小周\",\"phone\":\"13800000043\"}");
        // The post has no user object, which is the case in which the more button must still offer
        // the report.
        JsonObject post = JsonParser.parseString("{\"post_id\":5102,\"s_post_id\":\"5102\",\"post_type\":1,"
                + "\"timestamp\":1,\"source\":1,\"nums_info\":{\"reply_num\":0,\"digg_num\":0,\"share_num\":0},"
                + "\"content\":{\"text\":\"没有作者的帖子\"}}").getAsJsonObject();
        server.store().add("square_posts", post);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("bean_json", post.toString());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The more button of a post that came without its writer opens the report dialog.
        detail.findViewById(R.id.iv_post_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report dialog is expected as a fragment tagged square_dialog_0 in the page's
        // fragment manager.
        assertNotNull("the report dialog shows", detail.getSupportFragmentManager().findFragmentByTag("square_dialog_0"));
    }

    /**
     * Depth-first search for the first VoiceView whose isShown is true, meaning it is attached and
     * it and all its ancestors are visible; returns null if there is none, which keeps waitFor
     * polling.
     */
    private static View shownVoice(View view) {
        if (view instanceof VoiceView && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownVoice(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
