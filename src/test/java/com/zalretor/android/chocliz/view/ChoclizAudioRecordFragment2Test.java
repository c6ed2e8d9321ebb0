package com.zalretor.android.chocliz.view;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.JarvisVideoActivity;
import com.zalretor.android.foundation.ticket.TicketManager;

import java.time.Duration;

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

/** A square video's player page: the signed-in user holds the record button for 2.5 s and lets go; the clip reaches the server as a voice comment on the post's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChoclizAudioRecordFragment2Test {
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
    public void holdingTheRecordButtonSendsAVoiceComment() throws Exception {
        // The login is saved on the device, but the server also needs an account row and a
        // session. Without them the server could not map the request's token to uid 20001.
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":20001,\"nick_name\":\"小雨\",\"phone\":\"13800000000\"}", LoginRsp.class));
        JsonObject account = new JsonObject();
        account.addProperty("uid", "20001");
        server.store().add("accounts", account);
        // The session key is built from the token the ticket manager hands out, so requests that
        // carry that token resolve to uid 20001.
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "20001");
        // The only square post holds video 60001, so the final check can require that vid.
        server.store().add("square_posts", JsonParser.parseString("{\"post_id\":5101,\"s_post_id\":\"5101\",\"post_type\":3,"
                + "\"timestamp\":1,\"source\":1,\"nums_info\":{\"reply_num\":0,\"digg_num\":0,\"share_num\":0},"
                + "\"user\":{\"uid\":20004,\"nick_name\":\"阿花\",\"user_icon\":\"\"},\"content\":{\"text\":\"胡同里的早餐\","
                + "\"video\":{\"vid\":60001,\"title\":\"胡同里的早餐\",\"play_url\":\"http://127.0.0.1/video/60001.mp4\","
                + "\"cover\":\"\",\"width\":720,\"height\":1280,\"duration\":15}}}").getAsJsonObject());
        // Without this grant the record button could not capture audio under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "广场");
        View cover = waitFor(() -> main.findViewById(R.id.iv_square_video_cover));
        assertNotNull("the square shows the video post's cover", cover);
        cover.performClick();
        // The call waits up to 20 000 ms for the cover's tap to start the player and returns its
        // intent, or null if nothing was started.
        Intent open = started(main, JarvisVideoActivity.class, 20_000);
        assertNotNull("the cover opens the video player", open);
        // The player is built and brought to the resumed state from the very intent the cover
        // sent, so it receives the post's extras.
        JarvisVideoActivity player = Robolectric.buildActivity(JarvisVideoActivity.class, open).setup().get();
        // The panel is found by the tag "audio". The lambda returns null until both the fragment
        // and its view exist, so waitFor keeps retrying.
        View record = waitFor(() -> {
            ChoclizAudioRecordFragment2 panel = (ChoclizAudioRecordFragment2) player.getSupportFragmentManager().findFragmentByTag("audio");
            return panel == null || panel.getView() == null ? null : panel.getView().findViewById(R.id.audio_record);
        });
        assertNotNull("the player shows the record button", record);

        // Both events share one down time, so they form a single press-and-release gesture.
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The looper is paused, so the clock moves only when idled. Idling three seconds runs the
        // recorder's queued work while the button stays down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Passes once any stored comment has vid 60001, duration 2, and an audio_url that begins
        // with "file:". The check polls for up to 20 000 ms.
        assertTrue("the server keeps the voice comment on the post's video, 2 s long, with its clip", waitFor(() ->
                server.store().all("audio_comments").stream().anyMatch(c -> c.get("vid").getAsLong() == 60001 && c.get("duration").getAsInt() == 2
                        && c.get("audio_url").getAsString().startsWith("file:")), 20_000));
    }
}
