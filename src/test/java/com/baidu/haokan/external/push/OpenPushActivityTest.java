/*
 * Stops push, asks OpenPushActivity to open push, and follows the chain. The started intent is
 * built into the activity, which must finish at once and leave an OpenPushService job pending.
 * That job is then run by hand, after which push must be enabled and a channel id must eventually
 * be saved under push_channelid. Push state is checked before and after each step, so the test
 * shows that running the job, not opening the page, turns push on.
 */
package com.baidu.haokan.external.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.push.service.OpenPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Turning push on again (job H9): with push stopped, the program's open-push page schedules the
 * push start and closes; the start turns the push service on, on the channel the program keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpenPushActivityTest {

    @Test
    public void theOpenPushPageStartsPushAndItsChannelIsKept() {
        HaokanStart.home();
        // Stopping first makes the later enabled checks meaningful, whatever state start-up left
        // push in.
        PushController.getInstance().stopPush(Application.get());
        assertFalse(PushManager.isPushEnabled(Application.get()));
        OpenPushActivity.openPush(Application.get());
        // The intent that openPush started is read from the application's shadow; Robolectric does
        // not launch it, so the test builds the activity itself.
        Intent intent = shadowOf(Application.get()).getNextStartedActivity();
        assertEquals(OpenPushActivity.class.getName(), intent.getComponent().getClassName());
        OpenPushActivity page = Robolectric.buildActivity(OpenPushActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());

        JobScheduler jobs = (JobScheduler) Application.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Picks the pending job whose service is OpenPushService; it is null if the page scheduled
        // none, which the next assertion reports.
        JobInfo job = jobs.getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(OpenPushService.class.getName())).findFirst().orElse(null);
        assertTrue("the push start is scheduled", job != null);
        // Having the job scheduled must not yet enable push.
        assertFalse(PushManager.isPushEnabled(Application.get()));
        // The system runs the scheduled job.
        Robolectric.buildService(OpenPushService.class).create().get().onHandleWork(new Intent());
        assertTrue(PushManager.isPushEnabled(Application.get()));
        // The channel id is polled for up to 20 s until the saved string is non-empty; the empty
        // default means nothing has been saved yet.
        assertTrue(HaokanStart.waitFor(() -> BaseSharedPrefs.getString("push_channelid", "").length() > 0, 20_000));
    }
}
