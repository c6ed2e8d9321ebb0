/*
 * Two checks of the main screen against a local MQTT broker and server that are started once for
 * the class. The first publishes a retained feed_unread_tips message on the chat-room topic from a
 * separate client. It then waits for the latest popup window to show that tip's title, type text
 * and count. The second uses native graphics on a fixed screen size to measure the contrast of the
 * home's top tabs on the first page and after page changes. It also checks the bottom bar's
 * background colour on the 广场 tab and back on 首页.
 */
package com.lorvidor.elvetor.ui.main;

import static com.lorvidor.elvetor.ElvetorStart.contrast;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The main screen hears the server's unread tips over MQTT (through the broker that the sign-in
 * call hands out) and pops the tip over the bottom tab. The home's top tabs read from the start and
 * after each change of page; the bottom bar is dark only on the home's first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FourFeedActivityTest {
    private static ElvetorServer server;
    /**
     * The broker is an outside process, so it is destroyed after the class; otherwise it would
     * outlive the test run.
     */
    private static Process broker;

    @BeforeClass
    public static void startServers() throws Exception {
        // The broker is started before the server. The test connects to the address in the system
        // property elvetor.mqtt, which stopServers clears so it does not carry over to later
        // classes in the same JVM.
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
    public void anUnreadTipFromTheServerPopsOverTheBottomTab() throws Exception {
        // The main screen is opened before publishing so that its MQTT client exists. Because the
        // message is retained, it does not matter whether the subscription lands before or after
        // the publish.
        mainScreen();
        MqttClient backend = new MqttClient(System.getProperty("elvetor.mqtt"), "backend", new MemoryPersistence());
        backend.connect();
        // ts is the current time in milliseconds. plain_data holds the title, type text and count
        // that the popup is expected to show.
        MqttMessage tip = new MqttMessage(("{\"msg_id\":\"t1\",\"tag\":\"backend\",\"data_type\":\"feed_unread_tips\","
                + "\"ts\":" + System.currentTimeMillis() + ",\"plain_data\":{\"type\":2,\"head_img\":\"\","
                + "\"title\":\"小雨给你留言了\",\"type_text\":\"私信\",\"new_msg_num\":\"3\"}}").getBytes(StandardCharsets.UTF_8));
        // Kept by the broker until the main screen's client subscribes.
        tip.setRetained(true);
        backend.publish("elvetor/chatroom", tip);
        // Disconnecting straight after the publish is enough, because the broker keeps the
        // retained message for later subscribers.
        backend.disconnect();
        // A popup counts only if it is showing and its content holds the tip's title, so an older
        // or hidden popup cannot satisfy the wait. The supplier returns the window itself, or null
        // to keep waiting.
        PopupWindow pop = waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() && find(latest.getContentView(), "小雨给你留言了") != null ? latest : null;
        });
        assertNotNull("the tip pops over the bottom tab", pop);
        assertNotNull("with its type", find(pop.getContentView(), "私信"));
        assertNotNull("and its count", find(pop.getContentView(), "3"));
    }

    /**
     * Native graphics and a fixed 360x640dp xxhdpi screen give rendered colours, so the contrast
     * values can be measured.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeTopTabsReadOnEveryPageFromTheStart() throws Exception {
        FourFeedActivity main = mainScreen();
        View tabs = main.findViewById(R.id.tab_layout);
        TextView home = (TextView) find(tabs, "首页");
        // On the first page the home tab's text must be white from the very start, not only after
        // a page change.
        assertEquals("the first page's own colours from the start", Color.WHITE, home.getCurrentTextColor());
        // 4.5 is the WCAG AA contrast ratio for normal-size text.
        assertTrue("首页 reads at the start (contrast " + contrast(home) + ")", contrast(home) >= 4.5);
        View live = find(tabs, "直播");
        tap(live);
        // The pager slides to the page.
        waitFor(() -> contrast(live) >= 4.5, 5_000);
        assertTrue("直播 reads on its page (contrast " + contrast(live) + ")", contrast(live) >= 4.5);
        tap(home);
        // Returning to the first page must restore readable colours, so the check waits again for
        // the pager to slide back.
        waitFor(() -> contrast(home) >= 4.5, 5_000);
        assertTrue("首页 reads again (contrast " + contrast(home) + ")", contrast(home) >= 4.5);
        View bar = main.findViewById(R.id.bottom_tab);
        tap(find(bar, "广场"));
        // The background is cast to ColorDrawable, so this check also requires the bar to use a
        // plain colour drawable.
        assertEquals("a light bottom bar on 广场", Color.WHITE, ((ColorDrawable) bar.getBackground()).getColor());
        tap(find(bar, "首页"));
        assertEquals("a dark one again on the home's first page", Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
