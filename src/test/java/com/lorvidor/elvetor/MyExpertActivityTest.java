/*
 * Drives the earnings flow under Robolectric's paused looper. A signed-in user with a user type
 * and an earnings record are stored on the local server. The me tab is opened, and a tap on its
 * expert row must start MyExpertActivity. The test then builds that activity itself and calls the
 * page's JavaScript login callback by reflection. It waits until the WebView has evaluated a
 * script carrying the stored total.
 */
package com.lorvidor.elvetor;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * Earnings: the me tab's expert row opens the earnings page; once its page says the user is signed
 * in, the page gets the user's earnings from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class MyExpertActivityTest {
    /**
     * Started before and stopped after the class's one test; the test seeds its store before any
     * screen reads from it.
     */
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
    public void theEarningsPageGetsTheUsersEarnings() throws Exception {
        // user_type 5 is added to the object signIn returns; the final check's trailing true is
        // what the assertion message ties to an expert.
        ElvetorStart.signIn(server, "{\"uid\":20003,\"nick_name\":\"小雨\",\"phone\":\"13800000003\"}").addProperty("user_type", 5);
        // The record's uid is the signed-in uid 20003 as a string, and its total_profit 128.50 is
        // the value the last check looks for in the evaluated script.
        server.store().add("earnings", new Gson().fromJson("{\"uid\":\"20003\",\"total_profit\":\"128.50\",\"yesterday_profit\":\"3.20\","
                + "\"everyday_detail\":[{\"date_time\":\"2026-12-15\",\"video_show\":420,\"profit\":\"3.20\"}]}", JsonObject.class));
        FourFeedActivity main = ElvetorStart.mainScreen();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        // Both the fragment and its view are awaited, since the tap below needs the view and a
        // fragment can be found before its view exists.
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        ElvetorStart.tap(user.getView().findViewById(R.id.leftbar_rl_my_expert));
        // The assertion below fails the test if no intent to MyExpertActivity came back within 10
        // s.
        Intent open = ElvetorStart.started(main, MyExpertActivity.class, 10_000);
        assertNotNull("the row opens the earnings page", open);

        // Robolectric records a started activity without launching it, so the page is built from
        // the captured intent, keeping whatever extras the row passed.
        MyExpertActivity page = Robolectric.buildActivity(MyExpertActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.jw_userexpert);
        // The page registers an interface named uhLogin on its WebView; the shadow hands that
        // object back so the test can play the page's part.
        Object login = shadowOf(web).getJavascriptInterface("uhLogin");
        // The method is looked up on the object's runtime class, and setAccessible lets the call
        // through even if that class or method is not public.
        Method loginState = login.getClass().getMethod("loginState", boolean.class);
        loginState.setAccessible(true);
        // true reports the page as signed in, which is what leads to the earnings request.
        loginState.invoke(login, true);
        // The request goes over real threads, so this polls for up to 20 s until the last
        // evaluated script calls getEarningData, contains 128.50 and ends with ",true);}})()".
        assertTrue("the page gets the server's earnings, for an expert", waitFor(() -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            return js != null && js.contains("getEarningData") && js.contains("128.50") && js.endsWith(",true);}})()");
        }, 20_000));
    }
}
