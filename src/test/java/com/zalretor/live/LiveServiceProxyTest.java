/*
 * Exercises PageModule.liveStart from a React context. The main screen is opened through its
 * ARouter route and built from the intent it starts, and the test waits until ComponentProvider
 * returns a CrossBusiness. It then builds a ReactApplicationContext on that activity and calls
 * liveStart. The test passes when an intent for LiveStartActivity follows, with a saved login and
 * the camera and microphone permissions set beforehand.
 */
package com.zalretor.live;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.base.CrossBusiness;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.uhrn.module.PageModule;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.live.business.pushstream.activity.LiveStartActivity;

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
 * The React Native pages' live entry (PageModule.liveStart): the business entries that the start
 * registers resolve the live service by its route, which opens the go-live page for a signed-in
 * user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveServiceProxyTest {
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
    public void liveEntryOpensTheGoLivePage() throws Exception {
        // The saved login is uid 10001; it is set before the main route opens.
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":10001,\"nick_name\":\"小雨\"}", LoginRsp.class));
        // Both permissions are granted on the application's shadow before the entry is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertNotNull("the entry opens the go-live page", liveStart(LiveStartActivity.class));
    }

    /** The main screen (route /act/main, as the splash opens it): its page asks for the live entry; the intent that opens target. */
    private static Intent liveStart(Class<?> target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/act/main").greenChannel().navigation(app);
        Intent open = ElvetorStart.started(null, FourFeedActivity.class, 50_000);
        FourFeedActivity main = Robolectric.buildActivity(FourFeedActivity.class, open).setup().get();
        // liveStart resolves the live service through this provider, so the test waits until the
        // start has registered it.
        assertNotNull("the start registers the entries", ElvetorStart.waitFor(() -> ComponentProvider.get(CrossBusiness.class)));
        ReactApplicationContext page = new ReactApplicationContext(main);
        // onHostResume makes main the context's current activity, which the module can start pages
        // from.
        page.onHostResume(main);
        new PageModule(page).liveStart();
        // The go-live page must be started from main, the activity the context was resumed with.
        return ElvetorStart.started(main, target, 50_000);
    }
}
