/*
 * Seeds one suggested app and follows the app-center link through SchemeActivity to the download
 * center, where the suggestion is downloaded. It then opens the records editor from the title bar,
 * picks the record and deletes it. Under Robolectric each started activity is only recorded, so
 * the test builds it from the recorded intent before going on. The record must vanish from the
 * editor and a custom toast must report success; the seeded app is removed in finally.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The download records (job H5): a suggested app's download button puts it among the downloads;
 * the centre's edit button opens the records, where a picked record is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApkDownloadHistoryEditActivityTest {

    @Test
    public void aDownloadedAppsRecordIsPickedAndDeleted() throws Exception {
        // The apk URL sits on the test server's base URL, so the download is fetched from that
        // server.
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "7").put("app_name", "Weather Owl")
                .put("app_size", 12).put("desc", "Forecasts").put("url", HaokanServer.get().baseUrl() + "owl.apk"));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://my/appcenter"));
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            DownloadCenterActivity center = Robolectric.buildActivity(DownloadCenterActivity.class,
                    shadowOf(scheme).getNextStartedActivity()).setup().get();
            View root = center.getWindow().getDecorView();
            assertTrue("the suggested app", waitFor(() -> find(root, "Weather Owl") != null, 40_000));
            // shown returns a progress button that is on screen; here it is the suggested app's
            // download button.
            shown(root, R.id.progress_btn).performClick();
            // group_title is a format that takes a group's label and its count; filled with
            // is_downloading and 1, it gives the header of a downloading group holding one item.
            String downloading = String.format(center.getString(R.string.group_title),
                    center.getString(R.string.is_downloading), 1);
            assertTrue("among the downloads", waitFor(() -> find(root, downloading) != null, 40_000));

            // The title bar's right text opens the records editor; the next started intent must
            // name ApkDownloadHistoryEditActivity.
            center.findViewById(R.id.hk_titlebar_right_text).performClick();
            Intent open = shadowOf(center).getNextStartedActivity();
            assertEquals(ApkDownloadHistoryEditActivity.class.getName(), open.getComponent().getClassName());
            ApkDownloadHistoryEditActivity edit = Robolectric.buildActivity(ApkDownloadHistoryEditActivity.class, open)
                    .setup().get();
            View records = edit.getWindow().getDecorView();
            assertTrue("the record", waitFor(() -> find(records, "Weather Owl") != null, 40_000));
            // Clicking the record picks it, and the delete button's label then gains the number
            // picked in brackets: app_center_delete_record followed by "(1)" for one record.
            HaokanStart.click(records, "Weather Owl");
            TextView delete = edit.findViewById(R.id.delete_button);
            assertEquals(edit.getString(R.string.app_center_delete_record) + "(1)", delete.getText().toString());
            delete.performClick();
            assertTrue("the record is gone", waitFor(() -> find(records, "Weather Owl") == null, 20_000));
            String done = edit.getString(R.string.delete_success);
            // Only toasts with a custom view are searched; the message is read from their
            // toast_text view and must equal delete_success.
            assertTrue("a toast says so", shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                    .anyMatch(t -> t.getView() != null && done.equals(((TextView) t.getView().findViewById(R.id.toast_text))
                            .getText().toString())));
        } finally {
            // Runs whether the test passed or failed, so the seeded app does not stay in the
            // store.
            HaokanServer.get().store().remove("apps", "7");
        }
    }
}
