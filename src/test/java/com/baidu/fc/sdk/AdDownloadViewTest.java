package com.baidu.fc.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.AdVideoDetailActivity;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * An app ad's download button (job H8): on a video ad's detail page the banner's download button
 * asks first (no Wi-Fi), then fetches the app from the ad's address, tells its end in a
 * notification with the app's name, and logs the download to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdDownloadViewTest {

    @Test
    public void downloadButtonFetchesTheAppAndNotifies() throws Exception {
        HaokanServer server = HaokanServer.get();
        HaokanStart.home();
        String base = server.baseUrl();
        server.store().put("media", new JSONObject().put("id", "shoes.apk").put("body", "PK-apk-bytes"));
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad3")
                .put("extraParam", "ep-app").put("exp", new JSONObject().put("banner_style", 3))
                .put("video", new JSONObject().put("url", base + "ad3.mp4").put("cover", base + "ad3.jpg"))
                .put("ad_common", new JSONObject().put("title", "Run Shoes app").put("brand_name", "Runner"))
                .put("operate", new JSONObject().put("type", "download").put("desc", "立即下载").put("url", base + "media/shoes.apk")
                        .put("package_name", "com.example.shoes").put("apk_label", "Shoes")));
        Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        AdVideoDetailActivity detail = Robolectric.buildActivity(AdVideoDetailActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        View banner = HaokanStart.shown(detail.getWindow().getDecorView(), R.id.web_banner_bottom);
        HaokanStart.shown(banner, R.id.auto_complete_download_progress_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no Wi-Fi: it asks first", ask);
        ask.findViewById(R.id.positive_button).performClick();

        NotificationManager notices = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the end is notified", HaokanStart.waitFor(() -> titled(notices, "Shoes"), 20_000));
        assertNotNull(HaokanStart.asked("media/shoes.apk"));
        assertTrue("the download is logged", HaokanStart.waitFor(() -> logged(server, "com.example.shoes"), 20_000));
    }

    private static boolean titled(NotificationManager notices, String title) {
        for (Notification n : shadowOf(notices).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(HaokanServer server, String packageName) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = 0; i < logs.length(); i++) {
            if (logs.optJSONObject(i).optJSONObject("params").optString("ad").contains(packageName)) {
                return true;
            }
        }
        return false;
    }
}
