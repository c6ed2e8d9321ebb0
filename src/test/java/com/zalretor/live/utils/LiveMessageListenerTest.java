/*
 * Checks how LiveMessageListener.dispatch routes messages. It uses an anonymous subclass whose
 * show id is 7 and whose callbacks each append a tag to a list. Each test sends typed messages and
 * compares the list with the expected tags in order.
 */
package com.zalretor.live.utils;

import static org.junit.Assert.assertEquals;

import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.PlainData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A live room's messages reach the room's listener by kind (welcome, toast, dialog, status,
 * voices and the rest as live messages), and never when they belong to another show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveMessageListenerTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private final List<String> heard = new ArrayList<>();

    private final LiveMessageListener room = new LiveMessageListener() {
        @Override
        protected long getShowId() {
            // Messages are compared against this id: a sid of 7 passes and a sid of 8 is dropped.
            return 7;
        }

        @Override
        protected void onEnterRoom(PlainData data, List<Comment> comments) {
            heard.add("enter");
        }

        @Override
        protected void onLiveMessage(LiveData data, PlainData plainData, boolean isAudio) {
            heard.add(isAudio ? "voice" : "live:" + data.getType());
        }

        @Override
        protected void onToast(String msg) {
            heard.add("toast:" + msg);
        }

        @Override
        protected void onLiveStatus(String statusType, long showId) {
            heard.add("status:" + statusType);
        }
    };

    /**
     * The type goes into the LiveData and is also passed as dispatch's key. The plain text "hi" is
     * what a toast reports.
     */
    private void send(String type, long sid) {
        LiveData data = new LiveData().setType(type).setSid(sid);
        PlainData plain = new PlainData();
        plain.setText("hi");
        room.dispatch(type, data, plain, Collections.<Comment>emptyList());
    }

    @Test
    public void eachKindReachesItsMethod() {
        send("live_welcome", 7);
        send("toast", 7);
        send("live_danmu", 7);
        send("live_voice_danmu", 7);
        send("live_finish", 7);
        // For example, live_danmu gives "live:live_danmu" through onLiveMessage. live_voice_danmu
        // also goes to onLiveMessage, but with isAudio set, so it gives "voice".
        assertEquals(java.util.Arrays.asList("enter", "toast:hi", "live:live_danmu", "voice", "status:live_finish"), heard);
    }

    @Test
    public void anotherShowsMessagesAreDropped() {
        send("live_danmu", 8);
        // A message with a sid of 0 is still delivered, unlike the one with a sid of 8.
        send("toast", 0);
        assertEquals(Collections.singletonList("toast:hi"), heard);
    }
}
