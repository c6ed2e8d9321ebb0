/*
 * Robolectric test of the home screen's 附近 tab, run with native graphics and a fixed 360x640 dp
 * xxhdpi screen so views get real sizes and positions. It signs in user 10003 and adds a cloud
 * config that turns the tab on before the main screen opens, then taps the tab and finds 阿杰, a
 * user on the server. From that name it reads the row's info text, walks up to the row that the
 * list holds, checks the signed-in nickname is absent and the row's width, and finally compares
 * the location bar's position with the top tabs.
 */
package com.lorvidor.elvetor.fragment;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import androidx.recyclerview.widget.RecyclerView;

import standin.elvetor.ElvetorServer;

/**
 * The home's 附近 tab (with the cloud setting that shows it) lists the server's users, each with
 * their city, leaving out the signed-in user; the page lies below the home's top tabs and each row
 * spans the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class NearByFragmentTest {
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
    public void theNearbyTabListsTheServersUsers() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10003,\"nick_name\":\"晴天\"}");
        // The config values are strings; nearby_tab_enabled "1" is what this test relies on to
        // show the tab.
        JsonObject cloud = new JsonObject();
        cloud.addProperty("config_level", "2");
        cloud.addProperty("square_items_order", "0,5");
        cloud.addProperty("nearby_tab_enabled", "1");
        // Stored before the main screen opens, so the config is on the server when the screen asks
        // for it.
        server.store().add("cloud_configs", cloud);
        FourFeedActivity main = mainScreen();
        View screen = main.getWindow().getDecorView();
        tap(waitFor(() -> find(screen, "附近")));
        // Polls until the server's user list has been loaded and drawn.
        View user = waitFor(() -> find(screen, "阿杰"));
        assertNotNull("the tab lists the server's users", user);
        // The info text is the tv_content view next to the name under the same parent; its text
        // must begin with the city.
        String info = ((TextView) ((View) user.getParent()).findViewById(com.lorvidor.elvetor.R.id.tv_content)).getText().toString();
        assertTrue("with their city: " + info, info.startsWith("上海"));
        View row = user;
        // Climbs from the name view until its parent is the RecyclerView, so row ends as the
        // list's item view.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Searches the whole list, not one row, for the signed-in user's nickname.
        assertNull("but not the signed-in user", find((View) row.getParent(), "晴天"));
        // A row must be exactly as wide as the RecyclerView that holds it.
        assertEquals("a row spans the list", ((View) row.getParent()).getWidth(), row.getWidth());
        View tabs = main.findViewById(com.lorvidor.elvetor.R.id.tab_layout);
        int[] tabsAt = new int[2];
        int[] barAt = new int[2];
        tabs.getLocationOnScreen(tabsAt);
        main.findViewById(com.lorvidor.elvetor.R.id.ll_location).getLocationOnScreen(barAt);
        // The location bar's top must lie at or below the tabs' bottom edge, so the tabs do not
        // cover the page.
        assertTrue("开启定位 (at " + barAt[1] + ") lies below the tabs", barAt[1] >= tabsAt[1] + tabs.getHeight());
    }
}
