package com.zalretor.live.business.pullstream.livehall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.contrast;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * Live: on the main screen, the plaza tab's live page lists the rooms the server holds, readable
 * on their covers; a drag to the list's end shows that there are no more, and a tap on a room
 * opens the live room pager on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // Four rooms: one short page (fewer than ten), so the list's end has no more to load.
        server.store().all("rooms").subList(4, server.store().all("rooms").size()).clear();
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
        View room = waitFor(() -> find(plaza, "小雨的直播间"));
        assertNotNull("the hall lists the server's rooms", room);
        assertTrue("the room's name reads on its cover (contrast " + contrast(room) + ")", contrast(room) >= 4.5);

        View hall = plaza.findViewById(R.id.rv_live_hall_list);
        for (int i = 0; i < 8 && find(hall, "没有更多了") == null; i++) {
            dragUp(main.getWindow().getDecorView());
        }
        assertNotNull("the list's end shows there are no more rooms", find(hall, "没有更多了"));

        tap(find(hall, "木木的直播间"));
        assertNotNull("a room tap opens the live room", started(main, LivePagerActivity.class, 50_000));
    }

    /** A finger's drag up through the window, over most of its height. */
    private static void dragUp(View window) {
        float x = window.getWidth() / 2f;
        float start = window.getHeight() * 0.7f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            float y = start - i * window.getHeight() * 0.05f;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        float end = start - window.getHeight() * 0.5f;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
