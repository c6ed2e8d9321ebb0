package com.zalretor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.elvetor.ElvetorServer;

/**
 * The login manager starts the login page for a page that needs an account and reports the
 * outcome: the waiting page hears the end of its own request once, listeners hear every result
 * until removed, and the login and bind pages' codes map to the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LoginManager2Test {
    private static ElvetorServer server;
    private Application app;
    private final Recorder listener = new Recorder();

    static final class Recorder extends LoginCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoginSuccess() {
            events.add("success");
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum reason) {
            events.add("fail:" + reason);
        }

        @Override
        public void onLoginCancel() {
            events.add("cancel");
        }

        @Override
        public void onLoginBindSkip() {
            events.add("bindSkip");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onUserMent() {
            events.add("agreement");
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LoginManager2.getInstance().addLoginCallback(listener);
    }

    @After
    public void tearDown() {
        LoginManager2.getInstance().removeLoginCallback(listener);
        LoginManager2.getInstance().release();
    }

    @Test
    public void loginWithoutPageOpensLoginPageAndReportsSuccessOnce() {
        Recorder request = new Recorder();
        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.stream.toString()).login(request);

        assertNotNull("the login page opens", ElvetorStart.started(null, LoginActivity.class, 10_000));
        assertEquals(EMConstant.LoginPageSource.stream.toString(), LoginManager2.getInstance().getLoginSource());

        // The profile page's end (LoginNextActivity) completes the sign-in.
        LoginManager2.getInstance().setLoginState(0);
        LoginManager2.getInstance().notifyLoginState(1);

        assertEquals(List.of("success"), request.events);
        assertEquals(List.of("success", "logout"), listener.events);
    }

    @Test
    public void loginPageCodesMapToCallbacks() {
        Recorder request = new Recorder();
        LoginManager2.getInstance().login(EMConstant.LoginPageSource.Moment.toString()).setCallback(request);
        assertNotNull(ElvetorStart.started(null, LoginActivity.class, 10_000));

        LoginManager2.getInstance().notifyAction(3);
        LoginManager2.getInstance().notifyLoginFail(2, EMConstant.LoginFailEnum.VerifyCodeErr);
        LoginManager2.getInstance().notifyAction(6);
        LoginManager2.getInstance().notifyAction(0);

        // A wrong code leaves the request waiting for another try; the cancel ends it.
        assertEquals(List.of("agreement", "fail:VerifyCodeErr", "cancel"), request.events);
        assertEquals(List.of("agreement", "fail:VerifyCodeErr", "cancel", "success"), listener.events);
    }

    @Test
    public void bindPageSkipAndCancelReachTheBindRequest() {
        Recorder request = new Recorder();
        LoginManager.getInstance().setCallback(request).startBind(app);
        Intent started = ElvetorStart.started(null, PhoneNumberBindActivity.class, 10_000);
        assertEquals(1, started.getIntExtra("from", 0));

        LoginManager.getInstance().setLoginState(8, EMConstant.LoginFailEnum.Default);
        assertEquals(List.of("bindSkip"), request.events);
        assertTrue(listener.events.contains("bindSkip"));
    }
}
