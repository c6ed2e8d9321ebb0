package com.baidu.haokan.app.feature.downloadcenter;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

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
 * the apps the server suggests; a suggestion downloaded is listed once, among the downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadCenterActivityTest {

    @Test
    public void theLinkOpensTheCenterWithTheSuggestedApps() throws Exception {
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "7").put("app_name", "Weather Owl")
                .put("app_size", 12).put("desc", "Forecasts").put("url", HaokanServer.get().baseUrl() + "owl.apk"));
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "8").put("app_name", "Moon Maps")
                .put("app_size", 9).put("desc", "Maps").put("url", HaokanServer.get().baseUrl() + "moon.apk"));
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
            // The first suggestion downloaded: it is listed once, among the downloads, and the
            // other suggestion once.
            shown(root, R.id.progress_btn).performClick();
            String downloading = String.format(page.getString(R.string.group_title), page.getString(R.string.is_downloading), 1);
            assertTrue("among the downloads", waitFor(() -> find(root, downloading) != null, 40_000));
            RecyclerView list = page.findViewById(R.id.recycler_view);
            assertEquals(1, rows(list, "Weather Owl"));
            assertEquals(1, rows(list, "Moon Maps"));
        } finally {
            HaokanServer.get().store().remove("apps", "7");
            HaokanServer.get().store().remove("apps", "8");
        }
    }

    private static int rows(RecyclerView list, String text) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += find(list.getChildAt(i), text) != null ? 1 : 0;
        }
        return rows;
    }
}
