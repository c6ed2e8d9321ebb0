/*
 * Opens an app ad's detail page from a deep link and taps the download button in its bottom
 * banner, accepting the dialog shown without Wi-Fi; fetch does this for each test and returns the
 * page. The tests then wait for the app file to be requested, for a notification titled with the
 * app's label and for an ad log naming the package. They also check that DownloadHelper's deep
 * link cache is bounded, and that a late progress message after the fetch leaves the finished
 * button alone. titled and logged scan the notification manager's and the server's records.
 */
package com.baidu.fc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadHelper;
import com.baidu.fc.sdk.download.DownloadManager2;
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
        AdVideoDetailActivity detail = fetch(server, "ad3", "shoes.apk", "com.example.shoes", "Shoes");

        NotificationManager notices = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the end is notified", HaokanStart.waitFor(() -> titled(notices, "Shoes"), 20_000));
        // The server recorded a request for the app file that the operate url names.
        assertNotNull(HaokanStart.asked("media/shoes.apk"));
        assertTrue("the download is logged", HaokanStart.waitFor(() -> logged(server, "com.example.shoes"), 20_000));
    }

    /** The deep links kept for apps being installed (DownloadHelper) keep the 32 most recent, as their cache's size sets. */
    @Test
    public void theDeepLinksKeptForInstallsStopAtTheirCachesSize() {
        // i runs from 0 to 32 inclusive, so 33 entries go into a 32-entry cache: app0, the first
        // put, is evicted, app32, the last, stays, and the size holds at 32.
        for (int i = 0; i <= 32; i++) {
            DownloadHelper.putPath("com.example.app" + i, "app" + i + "://open");
        }
        assertNull("the oldest is dropped", DownloadHelper.getPath("com.example.app0"));
        assertEquals("app32://open", DownloadHelper.getPath("com.example.app32"));
        assertEquals(32, DownloadHelper.pathCache.size());
    }

    @Test
    public void aFakeTickThatLandsAfterTheFetchLeavesTheAppFetched() throws Exception {
        AdVideoDetailActivity detail = fetch(HaokanServer.get(), "ad5", "kite.apk", "com.example.kite", "Kite");
        ProgressDownloadButton button = detail.findViewById(R.id.web_banner_bottom).findViewById(R.id.auto_complete_download_progress_btn);
        String install = detail.getString(R.string.ad_button_install);
        // The button's text turning to the install string marks the fetch as done.
        assertTrue("the app is fetched", HaokanStart.waitFor(() -> install.equals(button.mText), 20_000));
        // the controller's timer read "downloading" before the end was handled, and its tick comes after
        for (DownloadCacheKey key : DownloadManager2.getInstance().downloadTasks.keySet()) {
            new DownloadController.ProgressHandler(key).obtainMessage(1, 2, 0).sendToTarget();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(install, button.mText);
    }

    /** Opens an app ad's detail page from its link and taps its download button, on mobile data. */
    private static AdVideoDetailActivity fetch(HaokanServer server, String id, String file, String packageName,
            String label) throws Exception {
        HaokanStart.home();
        String base = server.baseUrl();
        // The file the ad points at, served from the server's media store under its file name.
        server.store().put("media", new JSONObject().put("id", file).put("body", "PK-apk-bytes"));
        // The ad JSON the detail page reads: the operate object of type download points at the
        // media file above, and carries the package name that the log check looks for and the
        // label that the notification check looks for.
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", id)
                .put("extraParam", "ep-app").put("exp", new JSONObject().put("banner_style", 3))
                .put("video", new JSONObject().put("url", base + id + ".mp4").put("cover", base + id + ".jpg"))
                .put("ad_common", new JSONObject().put("title", label + " app").put("brand_name", "Maker"))
                .put("operate", new JSONObject().put("type", "download").put("desc", "立即下载").put("url", base + "media/" + file)
                        .put("package_name", packageName).put("apk_label", label)));
        // The whole ad rides in the link's params query; SchemeActivity is built from it with an
        // explicit class, and the activity it starts is built as the detail page.
        Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        AdVideoDetailActivity detail = Robolectric.buildActivity(AdVideoDetailActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        View banner = HaokanStart.shown(detail.getWindow().getDecorView(), R.id.web_banner_bottom);
        HaokanStart.shown(banner, R.id.auto_complete_download_progress_btn).performClick();
        // Without Wi-Fi the download asks first; the positive button accepts and starts it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no Wi-Fi: it asks first", ask);
        ask.findViewById(R.id.positive_button).performClick();
        return detail;
    }

    private static boolean titled(NotificationManager notices, String title) {
        for (Notification n : shadowOf(notices).getAllNotifications()) {
            // String.valueOf turns a missing title into the text null, so a notification without a
            // title does not match.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(HaokanServer server, String packageName) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = 0; i < logs.length(); i++) {
            // Each log's params.ad string is searched for the package name, which the ad's JSON
            // carried.
            if (logs.optJSONObject(i).optJSONObject("params").optString("ad").contains(packageName)) {
                return true;
            }
        }
        return false;
    }
}
