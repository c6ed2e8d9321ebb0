/*
 * Checks the permission page's notification row against the state Robolectric's
 * NotificationManager shadow reports. Notifications are switched off, and the settings page's
 * permission row is tapped to get the intent for PermissionSettingActivity, which is then built
 * from it. The row must offer 快速开启, and a click must start the system's app notification settings
 * for this package. After notifications are turned on and the page is paused and resumed, the row
 * must read 已开启.
 */
package com.lorvidor.elvetor;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The settings page's permission row opens the permission page: each row tells whether the system
 * allows it; a row that is off opens the system's page for it, and shows the new state on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionSettingActivityTest {
    /**
     * Started before and stopped after the class's one test, so the pages' server calls get
     * answers.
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
    public void notificationRowOpensTheSystemPageAndShowsTheStateOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set off before any page is built, so the permission page binds its rows with
        // notifications disabled.
        shadowOf(notifications).setNotificationsEnabled(false);

        Intent open = new Intent(app, UserSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
        ElvetorStart.tap(settings.findViewById(R.id.layout_set_permission));
        // The tap's intent is captured, not launched; a null here fails the next assertion.
        Intent next = ElvetorStart.started(settings, PermissionSettingActivity.class, 10_000);
        assertNotNull("the row opens /permission/setting", next);

        ActivityController<PermissionSettingActivity> page = Robolectric.buildActivity(PermissionSettingActivity.class, next).setup();
        // Drains the main looper so the recycler has bound its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View list = page.get().findViewById(R.id.recycler);
        // The parent of the view holding 通知设置 is taken as the row, so the R.id.on below is looked
        // up only within that row.
        View notificationRow = (View) find(list, "通知设置").getParent();
        TextView action = notificationRow.findViewById(R.id.on);
        assertEquals("快速开启", action.getText().toString());

        action.performClick();
        // The click's intent is recorded on the activity's shadow; its action and package extra
        // must point at this app's notification settings.
        Intent system = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Changing the shadow alone redraws nothing; the pause and resume below make the page read
        // the state again, as a return from the system page would.
        shadowOf(notifications).setNotificationsEnabled(true);
        page.pause().resume();
        // Only the notification row can read 已开启 here (the other rows stay off on this device).
        assertTrue("the row shows the new state", ElvetorStart.waitFor(() -> find(list, "已开启") != null, 5_000));
    }
}
