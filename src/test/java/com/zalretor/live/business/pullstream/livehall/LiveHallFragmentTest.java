package com.zalretor.live.business.pullstream.livehall;

import static org.junit.Assert.assertNotNull;
import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvidor.elvetor.MainApplication;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.live.business.pullstream.liveroom.LivePagerActivity;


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
 * Live: on the main screen, the plaza tab's live page lists the rooms the server holds, and a tap
 * on a room opens the live room pager on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveHallFragmentTest {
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
    public void hallListsTheServersRoomsAndOpensOne() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen, as the splash opens it (route /act/main).
        ARouter.getInstance().build("/act/main").greenChannel().navigation(app);
        Intent next = started(null, FourFeedActivity.class, 50_000);
        assertNotNull("the main route opens the main screen", next);
        FourFeedActivity main = Robolectric.buildActivity(FourFeedActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        click(main.findViewById(R.id.bottom_tab), "广场");
        shadowOf(Looper.getMainLooper()).idle();
        View plaza = main.getSupportFragmentManager().findFragmentByTag("tag_plaza").getView();
        click(plaza, "直播");

        // The hall asks the server for its first page (real threads) and lists its rooms.
        View room = waitFor(() -> find(main.getWindow().getDecorView(), "小雨的直播间"));
        assertNotNull("the hall lists the server's rooms", room);

        clickable(room).performClick();
        assertNotNull("a room tap opens the live room", started(main, LivePagerActivity.class, 50_000));
    }
}
