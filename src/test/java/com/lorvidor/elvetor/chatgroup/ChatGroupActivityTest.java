package com.lorvidor.elvetor.chatgroup;

import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.ChatListCellFragment;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.util.EMConstant;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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
 * Group chat: a room opened as the room list opens it takes a typed text, sends it over MQTT
 * (through the broker that the sign-in call hands out) and shows it as sent; another member of
 * the room hears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatGroupActivityTest {
    private static ElvetorServer server;
    private static Process broker;
    private static String brokerUrl;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = startBroker();
        brokerUrl = System.getProperty("elvetor.mqtt");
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
    public void aTextGoesOutOverMqttAndShowsAsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10042,\"nick_name\":\"小林\"}", LoginRsp.class));

        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        MqttClient member = new MqttClient(brokerUrl, "member10043", new MemoryPersistence());
        member.connect();
        member.subscribe("#", (topic, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> com.zalretor.mqtt2.MQTTManager2.getInstance().isOnline() ? Boolean.TRUE : null);

        EditText input = room.findViewById(R.id.et_chat);
        input.setText("晚上好");
        room.findViewById(R.id.tv_send).performClick();

        ChatGroupMsg sent = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg.getStatus() == 102 && msg.getContent() != null && "晚上好".equals(msg.getContent().getBody())) {
                    return msg;
                }
            }
            return null;
        });
        assertEquals("g1001", sent.getToId());
        assertNotNull("the room shows the sent text", waitFor(() -> {
            android.view.View row = com.lorvidor.elvetor.ElvetorStart.find(list.getView(), "晚上好");
            return row != null && row.getHeight() > 0 ? row : null;
        }));
        String payload = heard.poll(10, TimeUnit.SECONDS);
        while (payload != null && !payload.contains("晚上好")) {
            payload = heard.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("another member hears the text", payload);
        assertTrue(payload.contains("g1001"));
        member.disconnect();
    }

    private static ChatListCellFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ChatListCellFragment && fragment.getView() != null) {
                return (ChatListCellFragment) fragment;
            }
            if (fragment.isAdded()) {
                ChatListCellFragment inner = find(fragment.getChildFragmentManager());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Runs the main looper and waits (real time, the server and broker answer on their threads). */
    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            T value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
