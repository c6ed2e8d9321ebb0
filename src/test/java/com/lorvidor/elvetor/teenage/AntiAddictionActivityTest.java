/*
 * Drives the main screen to the me tab, clicks its anti-addiction row, and checks two things: that
 * the row asks to start AntiAddictionActivity, and that this activity, built from the captured
 * intent, loads a URL into its web view. The ElvetorServer is started once before and stopped once
 * after all tests of the class.
 */
package com.lorvidor.elvetor.teenage;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** Teenage mode: the me tab's anti-addiction row opens the teenage page, which loads its web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AntiAddictionActivityTest {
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
    public void theRowOpensTheTeenagePage() {
        FourFeedActivity main = ElvetorStart.mainScreen();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        // Both the fragment and its view must exist before the click below, which reaches into
        // getView(); the wait gives up after 10,000 ms.
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        user.getView().findViewById(R.id.layout_navigation_anti_addiction).performClick();
        Intent open = ElvetorStart.started(main, AntiAddictionActivity.class, 10_000);
        assertNotNull("the row opens the teenage page", open);

        // Robolectric records a started activity rather than launching it, so the page is built
        // here from the intent the click produced.
        AntiAddictionActivity page = Robolectric.buildActivity(AntiAddictionActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.comment_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must contain both the substring teenagers and page_from=teenage; it is part of
        // the message so that a failure shows what was loaded.
        assertTrue("the page loads the teenage web page for the me tab: " + url,
                url != null && url.contains("teenagers") && url.contains("page_from=teenage"));
    }
}
