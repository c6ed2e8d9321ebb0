/*
 * Runs the go-live flow as one test against an ElvetorServer that the class starts once. The test
 * seeds the server's store, signs in, and then moves from screen to screen. At each step it waits
 * for the intent that the current activity started, then builds the next activity from that intent
 * with Robolectric, because started activities are only recorded and never launched. Assertions
 * read both the views and the room record in the server's store, so the server's changes to that
 * record are what show the title, the front state and the end of the show.
 */
package com.zalretor.live.business.pushstream.activity;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.onScreen;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.cloud.Cloud;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.elvetor.ElvetorServer;

/**
 * Live, the anchor's side: the hall's start entry shows as the server's live config says (loaded by
 * the start's background work); an anchor goes live from it with a title (the pushing page tells
 * the server that it is in front, its header shows the anchor), closes the show with the header's
 * close, and sees its summary, whose 关闭 closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveStartActivityTest {
    /**
     * Shared by every test in the class. It is set in startServer before any test runs and stopped
     * in stopServer after the last one.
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
    public void anchorGoesLiveClosesTheShowAndSeesItsSummary() throws Exception {
        // This record is kept and read again later for name, app_state and room_state, so those
        // assertions depend on the server updating this same object in place.
        JsonObject room = server.store().find("rooms", "room_id", "20005");
        room.addProperty("cover_img", server.baseUrl() + "cover.jpg");
        // The summary must later show this count as the text "7".
        room.addProperty("gift_num", 7);
        JsonObject goLive = new JsonObject();
        goLive.addProperty("key", "live_start_switch");
        goLive.addProperty("value", "1");
        server.store().add("live_config", goLive);
        // The nick name given here is what the pushing page's header is expected to show.
        ElvetorStart.signIn(server, "{\"uid\":10005,\"nick_name\":\"大鹏\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        try {
            FourFeedActivity main = ElvetorStart.mainScreen();
            // The hall's entry depends on this switch, so the tabs are opened only once the loaded
            // value is 1. The last argument is the wait's timeout.
            assertTrue("the start's background work loads the server's live config",
                    waitFor(() -> AppConfig2.getLiveStartSwitch() == 1, 50_000));
            click(main.findViewById(R.id.bottom_tab), "广场");
            // In paused looper mode, the tab change's posted work runs only when the main looper
            // is idled. Without this, the plaza fragment may not be found by its tag yet.
            shadowOf(Looper.getMainLooper()).idle();
            click(main.getSupportFragmentManager().findFragmentByTag("tag_plaza").getView(), "直播");
            View entry = waitFor(() -> find(main.getWindow().getDecorView(), "我要开播"));
            assertNotNull("the hall offers going live", entry);
            clickable(entry).performClick();

            Intent opened = started(main, LiveStartActivity.class, 50_000);
            assertNotNull("the start entry opens the go-live page", opened);
            LiveStartActivity start = Robolectric.buildActivity(LiveStartActivity.class, opened).setup().get();
            View push = start.findViewById(R.id.btn_star_push);
            // The push button stays disabled until the anchor's room has loaded, so a click before
            // then would not start the show.
            assertTrue("the anchor's room is loaded", waitFor(push::isEnabled, 50_000));
            ((TextView) start.findViewById(R.id.et_input_content)).setText("大鹏的新直播");
            push.performClick();

            Intent live = started(start, LiveStreamPushActivity.class, 50_000);
            assertNotNull("starting opens the pushing page", live);
            // The title typed into the input becomes the room's name on the server.
            assertEquals("大鹏的新直播", room.get("name").getAsString());
            LiveStreamPushActivity pushing = Robolectric.buildActivity(LiveStreamPushActivity.class, live).setup().get();
            assertTrue("the pushing page tells the server it is in front",
                    waitFor(() -> room.has("app_state") && room.get("app_state").getAsInt() == 0, 20_000));
            TextView anchor = pushing.findViewById(R.id.tv_anthor_name);
            assertTrue("the pushing page's header shows its anchor", onScreen(anchor));
            assertEquals("大鹏", anchor.getText().toString());
            ElvetorStart.tap(pushing.findViewById(R.id.v_close));
            // getShownDialogs can still list dialogs that were dismissed, so only dialogs still
            // showing are searched for the confirm button.
            View confirm = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                    .map(d -> find(d.getWindow().getDecorView(), "确认关闭")).filter(v -> v != null).findFirst().orElse(null));
            assertNotNull("closing asks first", confirm);
            clickable(confirm).performClick();

            Intent over = started(pushing, PushStreamOverActivity.class, 50_000);
            assertNotNull("a closed show opens its summary", over);
            PushStreamOverActivity summary = Robolectric.buildActivity(PushStreamOverActivity.class, over).setup().get();
            assertNotNull("the summary shows the show's gifts",
                    waitFor(() -> find(summary.findViewById(R.id.tv_push_over_gift_num).getRootView(), "7")));
            // Closing the show sets the room's room_state to 0 on the server.
            assertEquals("the show is over", 0, room.get("room_state").getAsInt());
            ElvetorStart.tap(summary.findViewById(R.id.iv_close_live));
            // This check runs straight after the tap, so the close must finish the summary without
            // any further looper work.
            assertTrue("关闭 closes the summary", summary.isFinishing());
        } finally {
            // Placed in finally so that live_start_switch is saved back as 0 even when a step
            // above fails.
            Cloud.get().save("live_start_switch", "0");
        }
    }
}
