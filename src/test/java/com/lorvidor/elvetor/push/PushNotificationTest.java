/*
 * Robolectric test that follows one push message from arrival to the video it opens, and then a
 * second push while the program runs. The message is handed to PushIntentService, the
 * UmengNotificationService start it makes is run by hand, and the posted notification's content
 * intent is delivered to NotificationBroadcast. That click starts SplashScreenActivity, whose
 * start of FourFeedActivity is built in turn, and the feed's first video must be the pushed one.
 * With a faked task list that puts the main screen on top, a second push with another video must
 * reach the running main screen through newIntent and both lead its feed and play.
 */
package com.lorvidor.elvetor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.pushService.NotificationBroadcast;
import com.lorvidor.elvetor.pushService.PushIntentService;
import com.lorvidor.elvetor.pushService.UmengNotificationService;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import standin.elvetor.ElvetorServer;

/**
 * A push message posts a notification; its click starts the program on the pushed video, first in
 * the feed (its own class: the program starts once per JVM); with the program running, a tapped
 * push brings the main screen its video, first and playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushNotificationTest {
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
    public void pushPostsANotificationWhoseClickStartsOnThePushedVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // A notification-type message whose extra.vid 70005 is the video the feed must show first;
        // its title becomes the notification title.
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"山顶的日落\","
                + "\"text\":\"新视频\",\"ticker\":\"山顶的日落\",\"after_open\":\"go_custom\"},\"extra\":{\"vid\":\"70005\"}}";
        // Calls onMessage directly with the message under the "body" extra, as the push service
        // would.
        new PushIntentService().onMessage(app, new Intent().putExtra("body", body));
        Intent show = null;
        // Drains started services until the first UmengNotificationService intent; other started
        // intents are dropped.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null && show == null; i = shadowOf(app).getNextStartedService()) {
            show = UmengNotificationService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }
        assertNotNull("the message reaches the notification service", show);
        // The captured intent is run by hand, since Robolectric only records service starts.
        Robolectric.buildService(UmengNotificationService.class, show).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals("the notification is posted", 1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("山顶的日落", shadowOf(posted).getContentTitle().toString());

        // A tap sends the click to NotificationBroadcast, which starts the program on the pushed video.
        Intent click = shadowOf(posted.contentIntent).getSavedIntent();
        // Exactly one receiver must resolve the click intent, which proves NotificationBroadcast
        // is declared.
        assertEquals("NotificationBroadcast is declared", 1, app.getPackageManager().queryBroadcastReceivers(click, 0).size());
        // The pending intent is not fired by Robolectric, so the saved click intent is handed to
        // onReceive directly.
        new NotificationBroadcast().onReceive(app, click);
        // Waits up to 10 s for a start of SplashScreenActivity and returns its intent, or null.
        Intent launch = ElvetorStart.started(null, SplashScreenActivity.class, 10_000);
        assertNotNull("the click starts the program", launch);
        // The splash is built from the captured intent, so it sees the extras the click put there.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = ElvetorStart.started(splash, FourFeedActivity.class, 50_000);
        assertNotNull("the splash hands on", next);
        // The controller is kept so the second push can be delivered to this same activity.
        ActivityController<FourFeedActivity> main = Robolectric.buildActivity(FourFeedActivity.class, next).setup();
        // firstVid gives 0 while the feed's first row is empty, so the test polls until it reads
        // 70005.
        assertTrue("the pushed video is first in the feed", ElvetorStart.waitFor(() -> firstVid() == 70005, 30_000));

        // With the program on top, a tapped push of another video brings the main screen that video.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.get().getComponentName();
        // Makes ActivityManager report the main screen as the top activity, so the receiver finds
        // the program running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // A copy of the click intent whose "MSG" extra carries the same message with vid 70009.
        new NotificationBroadcast().onReceive(app, new Intent(click).putExtra("MSG", body.replace("70005", "70009")));
        Intent again = ElvetorStart.started(null, FourFeedActivity.class, 10_000);
        assertNotNull("the running program's main screen takes the push", again);
        // Delivers the intent to the running activity through onNewIntent rather than building
        // another main screen.
        main.newIntent(again);
        assertTrue("which plays the pushed video, first in the feed", ElvetorStart.waitFor(() -> {
            VideoFragment playing = VideoFragmentTest.playing(main.get().getSupportFragmentManager());
            // Both must hold: 70009 leads the feed, and the playing fragment's "video_data"
            // argument is that video.
            return firstVid() == 70009 && playing != null
                    && ((VideoData) playing.getArguments().getParcelable("video_data")).getVid() == 70009;
        }, 30_000));
    }

    /** The vid of the feed's first video; 0 while its first row is empty (as while the feed reloads). */
    private static long firstVid() {
        // Row 0 of the feed store.
        List<VideoData> first = FeedDataStore.getInstance().getVideos(0);
        return first.isEmpty() ? 0 : first.get(0).getVid();
    }
}
