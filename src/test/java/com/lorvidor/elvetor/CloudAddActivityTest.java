/*
 * Drives the cloud control page's add flow against a local ElvetorServer that is started once for
 * the class and stopped after it. The shared cloudPage helper seeds the server's cloud settings,
 * signs in and opens the main screen. It then walks the me tab, the settings page and its cloud
 * control row, building each next activity from the intent the previous one started. The test
 * opens the key list from that page and checks that reset restores the first ticks, and that
 * select finishes with RESULT_OK and leaves the ticked keys in CacheStore under "id_data_list".
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.util.cache.CacheStore;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The cloud control page's 添加 (设置 → 云控 in the localtest channel's build): it lists the cloud's
 * keys, 重置 undoes a tick and an untick, and 选择 hands the ticked keys back, each once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudAddActivityTest {
    /**
     * Shared by every test in the class; cloudPage adds its entries to this one store.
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
    public void addListsTheKeysWhereResetUndoesATickAndSelectHandsThemBack() throws Exception {
        CloudControlActivity page = cloudPage(server);
        ElvetorStart.tap(page.findViewById(R.id.btn_add_cloud));
        // started passes over any other activity started before CloudAddActivity, running the
        // looper for up to ten seconds.
        Intent add = ElvetorStart.started(page, CloudAddActivity.class, 10_000);
        assertNotNull("添加 opens the cloud's keys", add);
        // Robolectric records the started intent without launching it, so the key list is built
        // from that intent here.
        CloudAddActivity keys = Robolectric.buildActivity(CloudAddActivity.class, add).setup().get();
        View list = keys.findViewById(R.id.rv_cloud_control);

        // find matches a visible TextView by its exact text, so each row's check box is found by
        // its key name; the reset check expects share_title unticked, so this tap ticks it.
        ElvetorStart.tap(ElvetorStart.find(list, "share_title"));
        assertTrue(((CheckBox) ElvetorStart.find(list, "share_title")).isChecked());
        // The reset check expects square_items_order ticked again, so this tap unticks it.
        ElvetorStart.tap(ElvetorStart.find(list, "square_items_order"));
        ElvetorStart.tap(keys.findViewById(R.id.btn_reset_cloud));
        // Polls for up to five seconds, running the looper, until both boxes are back in their
        // first states.
        assertTrue("重置 undoes the tick and the untick", ElvetorStart.waitFor(
                () -> !((CheckBox) ElvetorStart.find(list, "share_title")).isChecked()
                        && ((CheckBox) ElvetorStart.find(list, "square_items_order")).isChecked(), 5_000));

        // After the reset share_title is unticked and square_items_order ticked, so these two taps
        // tick the first and untick the second.
        ElvetorStart.tap(ElvetorStart.find(list, "share_title"));
        ElvetorStart.tap(ElvetorStart.find(list, "square_items_order"));
        ElvetorStart.tap(keys.findViewById(R.id.btn_select_cloud));
        assertTrue("选择 closes the list", keys.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keys).getResultCode());
        // The selection is read from CacheStore rather than from the result intent.
        List<?> chosen = (List<?>) CacheStore.getInstance().get("id_data_list");
        // The string forms are sorted before comparing, so order is ignored but a key handed back
        // twice would fail; the five keys besides share_title were never tapped, so they come from
        // the list's first ticks.
        assertEquals("and hands back each ticked key once, the unticked one not", Arrays.asList("anim_feed_title_half_page",
                "anim_feed_title_scroll", "feed_audio_style", "h_button_play_remain_time", "is_record_always_light",
                "share_title"), chosen.stream().map(String::valueOf).sorted().collect(Collectors.toList()));
    }

    /**
     * The cloud control page as a user opens it from the start: the localtest channel's build (its
     * channel file names it), signed in, 我的 → 设置 → 云控. The server's cloud settings hold a list
     * value and a key the page does not list.
     */
    static CloudControlActivity cloudPage(ElvetorServer server) throws Exception {
        // tnConfig is static, so it is set through reflection with a null target to the
        // "localtest" channel.
        Field channel = MainApplication.class.getDeclaredField("tnConfig");
        channel.setAccessible(true);
        channel.set(null, "localtest");
        // Two entries, with config_level "1" and "2", carry the same keys: a JSON array as a
        // string and a plain text value.
        for (String level : new String[]{"1", "2"}) {
            JsonObject cloud = new JsonObject();
            cloud.addProperty("config_level", level);
            cloud.addProperty("square_items_order", "[\"video\",\"chat\"]");
            cloud.addProperty("share_title", "分享");
            server.store().add("cloud_configs", cloud);
        }
        // signIn has to run before mainScreen, which its own doc requires.
        ElvetorStart.signIn(server, "{\"uid\":10001,\"nick_name\":\"小雨\"}");
        FourFeedActivity main = ElvetorStart.mainScreen();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        // A one-element array lets the lambda hand back the view it finds, since a lambda captures
        // only effectively final locals.
        View[] setting = new View[1];
        assertTrue("the me tab shows its settings row", ElvetorStart.waitFor(() -> {
            Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
            // The fragment and its view can both still be missing while the tab loads, so each
            // poll looks them up again and checks both for null.
            setting[0] = user == null || user.getView() == null ? null : user.getView().findViewById(R.id.layout_navigation_setting);
            return setting[0] != null && setting[0].isShown();
        }, 20_000));
        ElvetorStart.tap(setting[0]);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                ElvetorStart.started(main, UserSettingActivity.class, 10_000)).setup().get();
        View row = settings.findViewById(R.id.layout_cloud_control);
        // On the 640dp-high screen the row can sit below the visible area; asking for its
        // rectangle scrolls it into view at once, so tap's on-screen check passes.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ElvetorStart.tap(row);
        Intent open = ElvetorStart.started(settings, CloudControlActivity.class, 10_000);
        assertNotNull("云控 opens the cloud control page", open);
        return Robolectric.buildActivity(CloudControlActivity.class, open).setup().get();
    }
}
