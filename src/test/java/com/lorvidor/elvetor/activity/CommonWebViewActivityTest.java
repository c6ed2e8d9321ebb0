/*
 * Walks from the main screen's 我的 tab into settings and then to the cancel row, one screen at a
 * time. Each next screen is caught as a recorded intent and built by hand, because Robolectric
 * only records startActivity calls. The qualifiers fix a 360×640 dp xxhdpi screen for every
 * layout.
 */
package com.lorvidor.elvetor.activity;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserSettingActivity;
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

/** Settings' 注销账户 row opens the common web page on the account cancel page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CommonWebViewActivityTest {
    /**
     * One server for the class, started before its test and stopped after it.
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
    public void theCancelRowOpensTheCancelPage() {
        FourFeedActivity main = ElvetorStart.mainScreen();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        // Both conditions are needed: the tagged fragment can exist before its view does, and the
        // view is read on the next lines.
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        ElvetorStart.tap(user.getView().findViewById(R.id.layout_navigation_setting));
        // started waits up to the 10_000 limit for the screen to start UserSettingActivity and
        // returns its intent, or null.
        Intent settingsIntent = ElvetorStart.started(main, UserSettingActivity.class, 10_000);
        assertNotNull("the me tab opens the settings", settingsIntent);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, settingsIntent).setup().get();

        ElvetorStart.tap(settings.findViewById(R.id.layout_account_destroy));
        Intent open = ElvetorStart.started(settings, CommonWebViewActivity.class, 10_000);
        assertNotNull("the row opens the common web page", open);
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.comment_web);
        // An exact match, so the loaded URL must carry no appended query parameters.
        assertEquals("http://h5.videoapp.example/cancel", shadowOf(web).getLastLoadedUrl());
    }
}
