/*
 * Starts the campaign page through its static starter and takes the intent Robolectric recorded
 * instead of launching it. It then builds the activity from that intent and reads the WebView's
 * last loaded URL. Finally it drives the JavaScript object registered as "uhBridge" directly,
 * checking the answers through the script the page last evaluated.
 */
package com.lorvidor.elvetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.jsbridge.api.JsApi;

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
 * The wallet's web page, as the "me" tab opens it: the page loads with the app's parameters, and
 * the page's script reaches the screen through the bridge (an unknown call is answered, "close"
 * closes the screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CampaignActivityTest {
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
    public void walletPageLoadsAndAnswersItsScript() {
        CampaignActivity.startCampaign("https://h5.app.example/charge/", EMConstant.LoginPageSource.wallet);
        // Takes the next intent Robolectric queued as started; startCampaign's intent must be the
        // first one in that queue, and null here means nothing was started.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CampaignActivity.class.getName(), open.getComponent().getClassName());

        // setup() drives the activity through create, start, resume and visible, so the WebView
        // has loaded its URL by the next line.
        CampaignActivity page = Robolectric.buildActivity(CampaignActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.comment_web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The given URL gains "?udid=" as its first query parameter, and the package name follows
        // later after an "&"; the URL is the failure message.
        assertTrue(loaded, loaded.startsWith("https://h5.app.example/charge/?udid="));
        assertTrue(loaded, loaded.contains("&package_name=" + page.getPackageName()));

        JsApi bridge = (JsApi) shadowOf(web).getJavascriptInterface("uhBridge");
        // call takes a JSON request and a callback name, and the answer comes back as script that
        // names that callback.
        bridge.call("{\"action\":\"no_such_action\"}", "onAnswer");
        // Polled with a 5_000 limit because the paused looper runs the posted answer only later.
        assertTrue("the page's unknown call is answered 'A0404'", ElvetorStart.waitFor(() -> {
            String script = shadowOf(web).getLastEvaluatedJavascript();
            return script != null && script.contains("onAnswer") && script.contains("A0404");
        }, 5_000));

        bridge.call("{\"action\":\"close\"}", "onAnswer");
        // isFinishing turns true once the screen calls finish() on the close action.
        assertTrue("close closes the screen", ElvetorStart.waitFor(page::isFinishing, 5_000));
    }
}
