/*
 * Follows topic-group creation from the React Native side. A signed-in user with the audio
 * permission opens the main screen, and PageModule.chatStart is called through a
 * ReactApplicationContext hosted by that screen. The TopicCreateActivity it starts is then built
 * from its intent. A held record button is simulated by a down event, six seconds of paused-looper
 * time and an up event; the resulting audio upload must reach the server, and tapping its bubble
 * must play it. Create is then tapped until a room is started. The server's new group must hold
 * the creator, the clip's url and the group id that was handed to the room.
 */
package com.lorvidor.elvetor.chatgroup;

import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.signIn;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.base.CrossBusiness;
import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.uhrn.module.PageModule;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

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

/**
 * A topic group: the React Native pages' chat entry (PageModule.chatStart) opens topic create; a
 * held record button records a voice clip, which goes to the server; with a topic text, create
 * makes the group on the server with the clip and opens its room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicCreateActivityTest {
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
    public void aTopicWithItsVoiceIsCreatedOnTheServer() throws Exception {
        signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        // The permission is granted on the shadow application before any page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FourFeedActivity main = mainScreen();
        // Waits until ComponentProvider yields a CrossBusiness, and asserts the wait's result is
        // not null, before the chat entry is called.
        assertNotNull("the start registers the entries", waitFor(() -> ComponentProvider.get(CrossBusiness.class)));
        ReactApplicationContext page = new ReactApplicationContext(main);
        // Resumes the React context with main as its host; started(main, ...) below then looks for
        // the topic page's start on main.
        page.onHostResume(main);
        new PageModule(page).chatStart();
        Intent open = started(main, TopicCreateActivity.class, 50_000);
        assertNotNull("the chat entry opens topic create", open);
        TopicCreateActivity create = Robolectric.buildActivity(TopicCreateActivity.class, open).setup().get();

        ((EditText) create.findViewById(R.id.et_topic_create)).setText("周末一起去爬山吧");
        View record = create.findViewById(R.id.record_topic);
        assertTrue("the record button shows", ElvetorStart.onScreen(record));
        long down = SystemClock.uptimeMillis();
        // The down and up events share one down time and the point (1, 1), so together they form a
        // single press.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With the looper paused, idleFor advances the clock by 6 s and runs whatever falls due,
        // so the button counts as held that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        long up = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 1, 1, 0));
        // Passes as soon as any upload in the store has type "audio", polling for up to 30 s.
        assertTrue("the clip reaches the server",
                waitFor(() -> server.store().all("uploads").stream().anyMatch(u -> "audio".equals(u.get("type").getAsString())), 30_000));
        View bubble = create.findViewById(R.id.rl_audio);
        assertTrue("the recorded clip's bubble shows", waitFor(() -> ElvetorStart.onScreen(bubble), 10_000));
        ElvetorStart.tap(bubble);
        // Read right after the tap, with no wait, so playback must already have begun.
        assertTrue("a tap on it plays the clip", AudioPlayer.get().isPlaying());

        View createButton = create.findViewById(R.id.btn_create_chat);
        Intent[] room = new Intent[1];
        // Create is tapped again each round, and each round waits up to 2 s for a
        // ChatGroupActivity start, for 30 s in all.
        assertTrue("create opens the new group's room", waitFor(() -> {
            ElvetorStart.tap(createButton);
            room[0] = started(create, ChatGroupActivity.class, 2_000);
            return room[0] != null;
        }, 30_000));
        JsonObject group = server.store().find("chat_groups", "group_name", "周末一起去爬山吧");
        assertNotNull("the group is on the server", group);
        assertEquals("10042", group.get("create_user_id").getAsString());
        // The url of the first audio upload; the earlier wait ensured at least one exists, so
        // get() finds it.
        String clip = server.store().all("uploads").stream().filter(u -> "audio".equals(u.get("type").getAsString()))
                .findFirst().get().get("url").getAsString();
        assertEquals("with the recorded clip", clip, group.getAsJsonObject("topic").get("audio").getAsString());
        // The room must be given the new group's id in its "xgroup_video_data" extra.
        assertEquals(group.get("group_id").getAsString(), room[0].getStringExtra("xgroup_video_data"));
    }
}
