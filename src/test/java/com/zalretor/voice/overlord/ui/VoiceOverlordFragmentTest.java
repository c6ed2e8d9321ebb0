package com.zalretor.voice.overlord.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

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
import org.robolectric.shadows.ShadowDialog;

import standin.elvetor.ElvetorServer;

/**
 * Voice hotline: on the main screen, the home's hotline tab lists the people the user called
 * lately (from the server), and a tap on one starts a call, which first asks a signed-out user to
 * sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceOverlordFragmentTest {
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
    public void hotlineListsRecentCalleesAndCallsOne() throws InterruptedException {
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

        click(main.findViewById(R.id.bottom_tab), "首页");
        shadowOf(Looper.getMainLooper()).idle();
        click(main.getSupportFragmentManager().findFragmentByTag("tag_home").getView(), "热线");

        View callee = waitFor(() -> find(main.getSupportFragmentManager().findFragmentByTag("tag_home").getView(), "晴天"));
        assertNotNull("the hotline lists the server's recent callees", callee);

        // A call needs a signed-in user: for a signed-out one the tap asks to sign in first.
        clickable(callee).performClick();
        Dialog signIn = waitFor(() -> ShadowDialog.getLatestDialog());
        assertNotNull("a tap starts the call (sign-in first)", signIn);
        assertTrue(signIn.isShowing());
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
