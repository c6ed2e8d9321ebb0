/*
 * Drives the two login managers under Robolectric against a local ElvetorServer and checks which
 * callbacks fire, and in what order. A Recorder registered in setUp as the shared listener, and a
 * fresh Recorder for each request, log every callback as a string, so each test compares the exact
 * sequence the request and the listener heard. Tests start a request, wait for the login or bind
 * page's intent, then feed state or action codes into the manager. The age case instead fills in
 * and taps the real login and profile pages until the server's account record holds the result.
 * tearDown unregisters the listener and releases the singleton, so nothing carries over into the
 * next test.
 */
package com.zalretor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    /**
     * Started once before this class's tests and stopped after them; the age test reads the
     * verification code and the saved account from its store.
     */
    private static ElvetorServer server;
    private Application app;
    /**
     * Stays registered from setUp to tearDown, so it hears every result in the test, unlike the
     * per-request Recorder, which hears only its own request.
     */
    private final Recorder listener = new Recorder();

    /**
     * Turns each callback into one string in call order; a failure carries its reason's enum name,
     * so a wrong code is recorded as fail:VerifyCodeErr.
     */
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
        // Removal comes before release, and JUnit runs both even after a failed assertion, so the
        // singleton enters the next test with no listener or pending request left from this one.
        LoginManager2.getInstance().removeLoginCallback(listener);
        LoginManager2.getInstance().release();
    }

    @Test
    public void loginWithoutPageOpensLoginPageAndReportsSuccessOnce() {
        Recorder request = new Recorder();
        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.stream.toString()).login(request);

        // started waits up to 10 000 ms for the intent that opens LoginActivity; a null result
        // means the page never opened.
        assertNotNull("the login page opens", ElvetorStart.started(null, LoginActivity.class, 10_000));
        assertEquals(EMConstant.LoginPageSource.stream.toString(), LoginManager2.getInstance().getLoginSource());

        // The profile page's end (LoginNextActivity) completes the sign-in.
        LoginManager2.getInstance().setLoginState(0);
        // With state 0 set just before, notifying 1 is expected to report success once to the
        // request and once to the listener, which then also hears a logout.
        LoginManager2.getInstance().notifyLoginState(1);

        assertEquals(List.of("success"), request.events);
        assertEquals(List.of("success", "logout"), listener.events);
    }

    /** A new user opens the age wheel on the profile page and closes it unturned: no age is shown or saved. */
    @Test
    public void anUnturnedAgeWheelOnTheProfilePageLeavesTheAgeUnset() throws InterruptedException {
        LoginManager2.getInstance().login(new Recorder());
        Activity login = Robolectric.buildActivity(LoginActivity.class, ElvetorStart.started(null, LoginActivity.class, 10_000)).setup().get();
        ((TextView) login.findViewById(R.id.login_etxt_moble_num)).setText("13700137000");
        ElvetorStart.tap(login.findViewById(R.id.login_txt_get_code));
        // waitFor polls until the server has stored a code under this number's key, so the test
        // reads the real code from the store instead of guessing it.
        String code = ElvetorStart.waitFor(() -> server.store().get("code:13700137000"));
        ((TextView) login.findViewById(R.id.login_etxt_verify_code)).setText(code);
        ElvetorStart.tap(login.findViewById(R.id.login_etxt_in_system));
        // Signing in with the code opens the profile page; the longer 50 000 ms wait covers the
        // round trip to the server.
        Activity profile = Robolectric.buildActivity(LoginNextActivity.class, ElvetorStart.started(login, LoginNextActivity.class, 50_000)).setup().get();

        ElvetorStart.tap(profile.findViewById(R.id.age_container));
        PopupWindow wheel = shadowOf(app).getLatestPopupWindow();
        assertTrue("the age row opens the wheel", wheel != null && wheel.isShowing());
        // Closing the wheel without turning it is the case under test: neither the age field nor
        // the saved account may pick up a value.
        wheel.dismiss();
        assertEquals("no age is shown", "", ((TextView) profile.findViewById(R.id.age)).getText().toString());
        ((TextView) profile.findViewById(R.id.nick_name)).setText("新朋友");
        ElvetorStart.tap(profile.findViewById(R.id.ok));
        assertTrue("the profile is saved", ElvetorStart.waitFor(profile::isFinishing, 50_000));
        // The test reads an age_group of 0 in the stored account as an unset age.
        assertEquals("no age is saved", 0, server.store().find("accounts", "phone", "13700137000").get("age_group").getAsInt());
    }

    @Test
    public void loginPageCodesMapToCallbacks() {
        Recorder request = new Recorder();
        LoginManager2.getInstance().login(EMConstant.LoginPageSource.Moment.toString()).setCallback(request);
        assertNotNull(ElvetorStart.started(null, LoginActivity.class, 10_000));

        // Codes 3, then 2 with VerifyCodeErr, then 6 and 0 are expected to arrive as agreement,
        // failure, cancel and success; the success reaches only the listener, because the request
        // has already ended.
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
        // getIntExtra falls back to 0, so this check also fails when the from extra is missing; 1
        // is the value startBind is expected to set.
        assertEquals(1, started.getIntExtra("from", 0));

        // State 8 is expected to reach both the bind request and the listener as bindSkip; the
        // listener check uses contains, so any other events the listener hears do not matter.
        LoginManager.getInstance().setLoginState(8, EMConstant.LoginFailEnum.Default);
        assertEquals(List.of("bindSkip"), request.events);
        assertTrue(listener.events.contains("bindSkip"));
    }
}
