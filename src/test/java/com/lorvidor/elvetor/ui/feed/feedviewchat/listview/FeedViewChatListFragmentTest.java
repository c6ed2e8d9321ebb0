package com.lorvidor.elvetor.ui.feed.feedviewchat.listview;

import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * The home feed's video chat: the feed lists the chat that the server offers; a tap asks its owner
 * to watch together and the connect bar waits; the owner's connect message (over MQTT) starts the
 * call bar, and the bottom tab bar hides with its red dot; during the call the owner's messages
 * bring videos into the feed, move the feed to them and show on the call bar; hanging up ends the
 * call with the server, the bar and its dot come back, and a second chat's bars start anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedViewChatListFragmentTest {
    private static ElvetorServer server;
    private static Process broker;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = startBroker();
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty("elvetor.mqtt");
        broker.destroy();
    }

    @Test
    public void anOfferedChatConnectsCallsAndHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        server.store().add("feed_chats", JsonParser.parseString("{\"vid\":70002,\"room_name\":\"room20007\","
                + "\"user_id\":20007,\"udid\":\"udid20007\",\"nick_name\":\"阿杰\"}").getAsJsonObject());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FourFeedActivity main = ElvetorStart.mainScreen();
        View page = main.getWindow().getDecorView();

        View offer = waitFor(() -> find(page, "视频连线 70002"));
        assertNotNull("the feed lists the offered chat", offer);
        clickable(offer).performClick();
        assertNotNull("the connect bar waits for the owner", waitFor(() -> find(page, "等待对方接入")));
        JsonObject ask = server.store().all("feed_chat_asks").get(0);
        assertEquals("the owner is asked", 20007L, ask.get("room_owner_uid").getAsLong());

        // The owner's line shows on the waiting connect bar; then the owner accepts: the connect
        // message comes to this user over MQTT.
        MqttClient owner = new MqttClient(System.getProperty("elvetor.mqtt"), "owner20007", new MemoryPersistence());
        owner.connect();
        String to = "\"from_user_info\":{\"user_id\":20007},\"to_user_info\":{\"user_id\":10042},\"content\":";
        publish(owner, "fc0", "toast", to + "\"茶好了马上来\"");
        assertNotNull("a line shows on the connect bar", waitFor(() -> find(page, "茶好了马上来")));
        String connect = "\"content_type\":1,"
                + "\"from_user_info\":{\"user_id\":20007,\"udid\":\"udid20007\",\"nick_name\":\"阿杰\"},"
                + "\"to_user_info\":{\"user_id\":10042},\"content\":{\"status\":1,\"room_name\":\"room20007\","
                + "\"room_token\":\"token_room20007\",\"total_duration_sec\":600}";
        View call = waitFor(() -> {
            publish(owner, "fc1", "connect", connect);
            return find(page, "视频连线中");
        });
        assertNotNull("the call bar shows", call);
        assertNull("in place of the connect bar", find(page, "等待对方接入"));
        // The call hides the bottom tab bar, and the plaza tab's red dot with it.
        View plazaDot = main.findViewById(R.id.bottom_tab).findViewWithTag(1);
        assertTrue("no dot drawn over the call", waitFor(() -> !plazaDot.isShown() || plazaDot.getAlpha() == 0, 10_000));

        // During the call the owner sends two videos of the server's and a line of text.
        for (long vid = 79002; vid <= 79003; vid++) {
            server.store().add("videos", JsonParser.parseString("{\"vid\":" + vid + ",\"desc\":\"一起看的晚霞\","
                    + "\"play_url\":\"" + System.getProperty(ElvetorServer.SERVER_PROPERTY) + "video/" + vid + ".mp4\"}")
                    .getAsJsonObject());
        }
        publish(owner, "fc2", "video_get", to + "{\"is_first_load\":true,\"vids\":[\"79002\",\"79003\"]}");
        publish(owner, "fc3", "toast", to + "\"这个好看\"");
        assertNotNull("the videos join the feed after the front one", waitFor(() -> FeedDataStore.getInstance()
                .getVideos(2).stream().filter(v -> v.getVid() == 79003L).findFirst().orElse(null)));
        assertNotNull("the text shows on the call bar", waitFor(() -> find(page, "这个好看")));

        // The owner's next, next and previous: each brings the asked video to the front, once in
        // the feed, and it plays.
        RecyclerView feed = main.findViewById(R.id.feed_recycler_pager);
        LinearLayoutManager rows = (LinearLayoutManager) feed.getLayoutManager();
        for (long[] action : new long[][]{{3, 79002, 1}, {3, 79003, 2}, {4, 79002, 1}}) {
            publish(owner, "fc4" + action[0] + action[1], "video_action",
                    to + "{\"gesture\":" + action[0] + ",\"vid\":" + action[1] + "}");
            assertTrue("gesture " + action[0] + " plays " + action[1] + " in row " + action[2], ElvetorStart.waitFor(() ->
                    rows.findFirstCompletelyVisibleItemPosition() == action[2] && playingVid(main) == action[1],
                    20_000));
            assertEquals("once in the feed", 1, FeedDataStore.getInstance().getRows().stream()
                    .filter(row -> row.get(0).getVid() == action[1]).count());
        }

        clickable(find(page, "挂断")).performClick();
        ConfirmDialog confirm = waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ConfirmDialog && fragment.getView() != null) {
                    return (ConfirmDialog) fragment;
                }
            }
            return null;
        });
        assertNotNull("hanging up asks first", confirm);
        clickable(find(confirm.getView(), "确定")).performClick();
        String ended = app.getString(R.string.line_manual_finish_rtc);
        assertNotNull("the user is told", waitFor(() -> ShadowToast.showedToast(ended) ? ended : null));
        assertNotNull("the server ends the call", waitFor(() -> server.store().all("feed_chat_ends").isEmpty()
                ? null : server.store().all("feed_chat_ends").get(0)));
        assertEquals("feed/chat/finish_rtc", server.store().all("feed_chat_ends").get(0).get("path").getAsString());
        assertNull("the call bar is gone", find(page, "这个好看"));
        assertTrue("the dot is back with the bar", waitFor(() -> plazaDot.isShown() && plazaDot.getAlpha() == 1, 10_000));

        // A second chat's bars start with their own status.
        clickable(waitFor(() -> find(page, "视频连线 70002"))).performClick();
        assertNotNull("the connect bar waits anew", waitFor(() -> find(page, "等待对方接入")));
        assertNotNull("the call bar shows anew", waitFor(() -> {
            publish(owner, "fc5", "connect", connect);
            return find(page, "视频连线中");
        }));
        owner.disconnect();
    }

    /** The owner's feed_chat message of the data type, with its plain data's fields. */
    private static void publish(MqttClient owner, String id, String type, String plainData) {
        try {
            owner.publish("elvetor/chatroom", new MqttMessage(("{\"msg_id\":\"" + id + "\",\"tag\":\"feed_chat\","
                    + "\"data_type\":\"" + type + "\",\"plain_data\":{" + plainData + "}}").getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The vid of the feed video that plays, or -1. */
    private static long playingVid(FourFeedActivity main) {
        VideoFragment playing = VideoFragmentTest.playing(main.getSupportFragmentManager());
        return playing == null ? -1 : ((VideoData) playing.getArguments().getParcelable("video_data")).getVid();
    }
}
