package com.baidu.haokan.app.feature.downloadcenter;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The download center (job H5): the program's link opens it, and with no downloads yet it lists
 * the apps the server suggests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadCenterActivityTest {

    @Test
    public void theLinkOpensTheCenterWithTheSuggestedApps() throws Exception {
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "7").put("app_name", "Weather Owl")
                .put("app_size", 12).put("desc", "Forecasts").put("url", HaokanServer.get().baseUrl() + "owl.apk"));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://my/appcenter"));
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            Intent open = shadowOf(scheme).getNextStartedActivity();
            assertNotNull("the link opens a page", open);
            assertEquals(DownloadCenterActivity.class.getName(), open.getComponent().getClassName());

            DownloadCenterActivity page = Robolectric.buildActivity(DownloadCenterActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the suggested app", waitFor(() -> find(root, "Weather Owl") != null, 40_000));
            assertNotNull(asked("user/appguesslike"));
        } finally {
            HaokanServer.get().store().remove("apps", "7");
        }
    }
}
