/*
 * Drives one push payload through two services by hand. The Getui service's onHandleWork gets a
 * noti_style JSON payload, the Jobs shadow captures the work item it enqueues, and the test runs
 * HaokanNewStylePushService's onHandleWork with that captured intent. It then reads the one
 * notification posted to the shadow notification manager and checks the saved intent behind its
 * content PendingIntent. The order is fixed: the second service can only run once the first has
 * enqueued its work.
 */
package com.baidu.haokan.external.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.external.push.style.builder.HaokanNewStylePushService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.haokan.HaokanServer;

/**
 * A push message (job H9), as the Getui channel hands it to the program: the message's styled
 * notification shows, and its tap goes to the push screen with the link that the message names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = GetuiIntentServiceTest.Jobs.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GetuiIntentServiceTest {

    /** The system's job queue: keeps the work given to the services' jobs, which the test runs. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and never cleared here, so it can hold items from earlier enqueues; the test
         * reads only the last one.
         */
        static final List<JobWorkItem> WORK = new ArrayList<>();

        /**
         * Records the work before delegating, so the base shadow still sees the job as pending,
         * and its return value passes through unchanged.
         */
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work);
            return super.enqueue(job, work);
        }
    }

    @Test
    public void aPushMessageShowsItsNotificationThatOpensItsPage() throws Exception {
        HaokanStart.home();
        String page = HaokanServer.get().baseUrl() + "h5/live?id=5";
        // The page URL is percent-encoded into url_key so its own ?, = and / do not break the
        // outer link; for example h5/live?id=5 becomes h5%2Flive%3Fid%3D5 inside it.
        String link = "baidulazymelon://webview?url_key=" + Uri.encode(page) + "&tab=push";
        // The values object carries the link, title, message and push id that the notification is
        // built from; the style number is passed as given.
        JSONObject payload = new JSONObject().put("type", "noti_style").put("values", new JSONObject()
                .put("url", link).put("notiTitle", "今晚直播").put("notiMessage", "八点开始").put("push_id", "g-1")
                .put("notiStyle", 9));
        // onHandleWork is called directly, so no scheduler is needed to get the payload handled.
        Robolectric.buildService(GetuiIntentService.class).create().get()
                .onHandleWork(new Intent().putExtra(GetuiIntentService.EXTRA_PAYLOAD, payload.toString()));
        // The last captured item is the one this payload produced; if nothing was enqueued,
        // get(-1) throws an index error.
        Intent work = Jobs.WORK.get(Jobs.WORK.size() - 1).getIntent();
        assertEquals(HaokanNewStylePushService.class.getName(), work.getComponent().getClassName());
        HaokanNewStylePushService shows = Robolectric.buildService(HaokanNewStylePushService.class).create().get();
        // The captured intent is run by hand, which plays the system's part in delivering the job.
        shows.onHandleWork(work);

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) shows.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 30 s for exactly one notification; a second posted notification would also
        // fail this check.
        assertTrue(HaokanStart.waitFor(() -> notifications.size() == 1, 30_000));
        Notification shown = notifications.getAllNotifications().get(0);
        // The content PendingIntent's saved intent is where a tap would go; it is read from the
        // shadow without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        // The expected url is the original link with tab=push turned into tab=push_b, so
        // ...&tab=push becomes ...&tab=push_b; the rest of the link, including the encoded page,
        // must stay the same.
        assertEquals("the push's tab is marked as a styled push", link.replace("tab=push", "tab=push_b"),
                tap.getStringExtra("url"));
    }
}
