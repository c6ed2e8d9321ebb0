package com.zalretor.voice.overlord.ui;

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
import android.view.View;

import com.lorvidor.elvetor.MainApplication;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;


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
import org.robolectric.shadows.ShadowDialog;

import standin.elvetor.ElvetorServer;

/**
 * Voice hotline: on the main screen, the home's hotline tab lists the people the user called
 * lately (from the server), their names readable on the page, and a tap on one through the window
 * starts a call, which first asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // The main screen, as the splash opens it (route /act/main).
        ARouter.getInstance().build("/act/main").greenChannel().navigation(app);
        Intent next = started(null, FourFeedActivity.class, 50_000);
        assertNotNull("the main route opens the main screen", next);
        FourFeedActivity main = Robolectric.buildActivity(FourFeedActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        click(main.findViewById(R.id.bottom_tab), "首页");
        shadowOf(Looper.getMainLooper()).idle();
        click(main.getSupportFragmentManager().findFragmentByTag("tag_home").getView(), "热线");

        View callee = waitFor(() -> find(main.getSupportFragmentManager().findFragmentByTag("tag_home").getView(), "晴天"));
        assertNotNull("the hotline lists the server's recent callees", callee);
        assertTrue("the callee's name stands out from the page (contrast " + contrast(callee) + ")", contrast(callee) >= 4.5);

        // A call needs a signed-in user: for a signed-out one the tap asks to sign in first.
        tap(callee);
        assertTrue("a tap starts the call (sign-in first)", waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing()), 50_000));
    }
}
