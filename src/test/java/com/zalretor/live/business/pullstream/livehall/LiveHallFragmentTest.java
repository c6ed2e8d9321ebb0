package com.zalretor.live.business.pullstream.livehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.live.business.pullstream.liveroom.LivePagerActivity;

import java.time.Duration;
import java.util.function.Supplier;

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
        // The crash reporter that MainApplication installs ends the JVM on any thread's crash; on
        // this host React Native's loader thread fails (no native library), so crashes are printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The main screen, as the splash opens it (route /act/main).
        ARouter.getInstance().build("/act/main").greenChannel().navigation(app);
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("the main route opens a screen", next);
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
        Intent open = waitFor(() -> started(main));
        assertNotNull("a room tap opens the live room", open);
        assertEquals(LivePagerActivity.class.getName(), open.getComponent().getClassName());
    }

    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        T found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            found = probe.get();
            if (found == null) {
                Thread.sleep(100);
            }
        }
        return found;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view reads " + text, view);
        clickable(view).performClick();
    }

    private static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
