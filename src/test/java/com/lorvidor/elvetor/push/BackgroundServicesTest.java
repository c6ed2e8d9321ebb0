/*
 * Robolectric test that opens the main screen and follows the background work it sets off. Started
 * service intents are drained from the shadow application until PushService and DeamonService have
 * both appeared, and each is then run by hand with its captured intent, since Robolectric only
 * records starts. PushService must schedule periodic job 1 for UHJobService; DeamonService, run
 * while the main screen is stopped, must read the server's message status and lead to an unread
 * badge once the screen resumes. The test ends by asking PackageManager for the declared services,
 * boot receiver and providers, and the core's ServiceManager for its security service.
 */
package com.lorvidor.elvetor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.push.alive.UHJobService;
import com.lorvidor.elvetor.push.alive.UHMessageReceiver;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.util.pick.ImageFileProvider;
import com.zalretor.android.kernel.zygote.CoreWrapper;
import com.zalretor.android.kernel.zygote.MainSheet;
import com.zalretor.android.lib.core.client.ServiceManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** Job E13: the background services that the program starts, and the components it declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackgroundServicesTest {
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
    public void startStartsAndDeclaresTheBackgroundServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FourFeedActivity> controller = ElvetorStart.mainScreenController();
        FourFeedActivity main = controller.get();
        // Keyed by class name, so a service started twice keeps its last intent.
        Map<String, Intent> started = new HashMap<>();
        ElvetorStart.waitFor(() -> {
            // getNextStartedService removes each intent it returns, so the map keeps those seen in
            // earlier polls.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                started.put(i.getComponent().getClassName(), i);
            }
            return started.containsKey(PushService.class.getName()) && started.containsKey(DeamonService.class.getName());
        }, 30_000);
        assertNotNull("MainApplication starts PushService", started.get(PushService.class.getName()));
        assertNotNull("the main screen starts DeamonService", started.get(DeamonService.class.getName()));

        // Robolectric does not run a started service, so PushService is built from its captured
        // intent and sent one start command with startId 1.
        Robolectric.buildService(PushService.class, started.get(PushService.class.getName())).create().startCommand(0, 1);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The alive job has id 1; the test polls for up to 10 s for it to be scheduled.
        assertTrue("PushService schedules the alive job",
                ElvetorStart.waitFor(() -> jobs.getPendingJob(1) != null, 10_000));
        JobInfo alive = jobs.getPendingJob(1);
        assertEquals(UHJobService.class.getName(), alive.getService().getClassName());
        assertTrue(alive.isPeriodic());

        // DeamonService, started with the main screen's intent, polls the message status 15 s later
        // while the app is in the background; the unread count puts a badge on the main screen's
        // message tab, seen when the user is back.
        server.store().put("msg_status:messageState", "2");
        // Seeds a message state of "2" and an unread count of "3" on the server for DeamonService
        // to fetch.
        server.store().put("msg_status:unreadCount", "3");
        try {
            // Pauses and stops the main screen first, so DeamonService runs while the app is in
            // the background.
            controller.pause().stop();
            Robolectric.buildService(DeamonService.class, started.get(DeamonService.class.getName())).create().startCommand(0, 1);
            // Moves the main looper's clock 15 s ahead, which runs the poll that DeamonService
            // posts for that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue("DeamonService takes the message status", ElvetorStart.waitFor(
                    () -> ((MainApplication) app).getMessageState() == 2, 10_000));
            // Brings the main screen back, where the badge should now be showing.
            controller.start().resume();
            ViewGroup tabs = main.findViewById(R.id.bottom_tab);
            // The badge is the view tagged with the Integer 2 inside the bottom tab bar.
            assertTrue("the message tab shows the unread badge", ElvetorStart.waitFor(
                    () -> tabs.findViewWithTag(2).getVisibility() == View.VISIBLE, 10_000));
        } finally {
            // Runs even when an assertion above fails, so the two status keys do not outlast the
            // test.
            server.store().put("msg_status:messageState", null);
            server.store().put("msg_status:unreadCount", null);
        }

        PackageManager pm = app.getPackageManager();
        // Each service must resolve from an explicit intent, which proves it is declared.
        for (Class<?> service : new Class<?>[] {PushService.class, DeamonService.class, UHJobService.class}) {
            assertNotNull(service + " declared", pm.resolveService(new Intent(app, service), 0));
        }
        // UHMessageReceiver must be among this package's receivers for ACTION_BOOT_COMPLETED.
        assertTrue(pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0)
                .stream().anyMatch(r -> r.activityInfo.name.equals(UHMessageReceiver.class.getName())));
        // The image provider's authority is the package name plus ".ImageFileProvider".
        assertEquals(ImageFileProvider.class.getName(),
                pm.resolveContentProvider(app.getPackageName() + ".ImageFileProvider", 0).name);
        // The core providers, created before the app: CoreWrapper starts the core, whose services
        // the main process reaches through it.
        assertNotNull(pm.resolveContentProvider(MainSheet.class.getName(), 0));
        // The core providers use their class names as authorities.
        assertNotNull(pm.resolveContentProvider(CoreWrapper.class.getName(), 0));
        assertNotNull("the core's security service", ServiceManager.get().getService("security"));
    }
}
