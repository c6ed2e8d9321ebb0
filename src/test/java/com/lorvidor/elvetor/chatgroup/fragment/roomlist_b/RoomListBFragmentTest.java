package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.contrast;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.onScreen;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * The home tab's chat page, tapped in its top tabs, lists the server's group rooms under its chosen
 * tab (readable on its mark), down to the bottom bar, each header
 * showing a picture; a room tapped
 * opens its group chat; a group that the server says is gone closes its chat, tells the user and
 * leaves the list. Its random entry (随机进群), tapped while the page loads, shows the waiting
 * dialog and enters one of the server's rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomListBFragmentTest {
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
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChatPageListsTheServersRoomsAndOpensOne() throws Exception {
        FourFeedActivity main = mainScreen();
        Dialog dialog;
        // The server's store held: the page is still loading, when its random entry shows.
        synchronized (server.store()) {
            View screen = main.getWindow().getDecorView();
            tap(find(screen, "聊天"));
            View random = main.findViewById(com.lorvidor.elvetor.R.id.ll_open_chat_room);
            // A phone draws frames, which move the pager's smooth scroll to the chat page
            // (ViewPager.computeScroll) until it rests; the tests draw none by themselves.
            int[] was = {-1};
            assertTrue("the page shows its random entry", waitFor(() -> {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                int[] at = new int[2];
                random.getLocationOnScreen(at);
                boolean resting = at[0] == was[0];
                was[0] = at[0];
                return resting && onScreen(random);
            }, 10_000));
            tap(random);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue("the tap shows the waiting dialog", dialog != null && dialog.isShowing());
            float density = main.getResources().getDisplayMetrics().density;
            assertEquals("at 165 dp", Math.round(165 * density), dialog.getWindow().getDecorView().getWidth());
            ImageView cancel = dialog.findViewById(com.lorvidor.elvetor.R.id.iv_cancel);
            assertTrue("with its close", cancel.isShown() && cancel.getDrawable() != null);
        }
        Intent entered = started(main, ChatGroupActivity.class, 20_000);
        assertNotNull("the server's pick enters a room", entered);
        assertNotNull("one of the server's rooms", server.store().find("chat_groups", "group_id",
                entered.getStringExtra("xgroup_video_data")));
        assertTrue("and the dialog goes", waitFor(() -> !dialog.isShowing(), 5_000));

        View[] room = new View[1];
        assertTrue("the chat page lists the server's rooms",
                waitFor(() -> (room[0] = find(main.getWindow().getDecorView(), "读书会")) != null, 60_000));
        View list = main.findViewById(com.lorvidor.elvetor.R.id.vp);
        View bar = main.findViewById(com.lorvidor.elvetor.R.id.bottom_tab);
        int[] listAt = new int[2];
        int[] barAt = new int[2];
        list.getLocationOnScreen(listAt);
        bar.getLocationOnScreen(barAt);
        assertEquals("the room list fills the page down to the bottom bar", barAt[1], listAt[1] + list.getHeight());
        View chosen = find(main.getWindow().getDecorView(), "推荐");
        assertTrue("the chosen tab reads on its mark (contrast " + contrast(chosen) + ")", contrast(chosen) >= 4.5);
        View top = main.findViewById(com.lorvidor.elvetor.R.id.coordinatortablayout);
        View banner = top.findViewById(com.lorvidor.elvetor.R.id.banner);
        View tabs = top.findViewById(com.lorvidor.elvetor.R.id.tabLayout);
        int[] bannerAt = new int[2];
        int[] tabsAt = new int[2];
        banner.getLocationInWindow(bannerAt);
        tabs.getLocationInWindow(tabsAt);
        assertTrue("the server's banner shows above the tabs, not under them",
                banner.isShown() && banner.getHeight() > 0 && bannerAt[1] + banner.getHeight() <= tabsAt[1]);

        View row = clickable(room[0]);
        android.widget.ImageView header = row.findViewById(com.lorvidor.elvetor.R.id.iv_header);
        assertTrue("the room's header, which opens the room too, shows a picture",
                header.getDrawable() != null || header.getBackground() != null);
        row.performClick();
        Intent open = started(main, ChatGroupActivity.class, 20_000);
        assertNotNull("the room tapped opens its group chat", open);
        assertEquals("g1002", open.getStringExtra("xgroup_video_data"));

        // Meanwhile the server dismissed the group.
        server.store().all("chat_groups").removeIf(group -> "g1002".equals(group.get("group_id").getAsString()));
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, open).setup().get();
        assertTrue("the gone group's chat closes", waitFor(chat::isFinishing, 30_000));
        assertTrue("the user is told", ShadowToast.showedToast("这个群已不存在，去别的群转转吧~"));
        assertTrue("the room leaves the list", waitFor(() -> find(main.getWindow().getDecorView(), "读书会") == null, 10_000));
    }

    /** A room that the server lists without a topic is listed with the rooms after it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRoomWithoutATopicIsListedWithTheOthers() throws Exception {
        // The server makes its rooms on the first call for one.
        ((java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "api/chatgroup/get_chat_group/").openConnection()).getResponseCode();
        com.google.gson.JsonObject group = server.store().find("chat_groups", "group_id", "g1003");
        com.google.gson.JsonElement topic = group.remove("topic");
        try {
            FourFeedActivity main = mainScreen();
            tap(find(main.getWindow().getDecorView(), "聊天"));
            assertTrue("the room after it lists", waitFor(() -> find(main.getWindow().getDecorView(), "K歌擂台") != null, 60_000));
        } finally {
            group.add("topic", topic);
        }
    }
}
