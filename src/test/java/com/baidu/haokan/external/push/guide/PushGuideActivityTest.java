/*
 * Turns notifications off in the shadow manager, loads guide config whose like scene is switched
 * on, and triggers that scene to start PushGuideActivity. The guide's dialog is searched by its
 * configured title and button words, and the button click must start another activity.
 * Notifications are then turned on before a pause-resume cycle, so the flag has already changed
 * when the guide resumes.
 */
package com.baidu.haokan.external.push.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The push guide (job H9): with notifications off, a like brings up the guide of the "like"
 * scene with its configured words; its button takes the user to the notification settings, and
 * coming back with notifications on shows the success text and closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushGuideActivityTest {

    @Test
    public void theLikeGuideTakesTheUserToTheSettingsAndTellsTheResult() {
        HaokanStart.home();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) Application.get().getSystemService(Context.NOTIFICATION_SERVICE));
        notifications.setNotificationsEnabled(false);
        // The JSON holds the dialog's title, button and success words plus a like entry; the test
        // finds and taps the dialog's views by these same words.
        PushGuideHelper.setPushGuideData("{\"title_text\":\"打开通知\",\"popup_button_text\":\"去开启\","
                + "\"success_text\":\"通知已打开\",\"like\":{\"switch\":1,\"step\":0}}");
        // The guide is started through the application, so its intent is read from the
        // application's shadow and not from an activity's.
        PushGuideScheduler.getInstance().triggerScenes("like");
        Intent intent = shadowOf(Application.get()).getNextStartedActivity();
        assertEquals(PushGuideActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PushGuideActivity> controller = Robolectric.buildActivity(PushGuideActivity.class, intent).setup();
        PushGuideActivity page = controller.get();
        // The dialog has its own window, so views are searched from that window's decor view
        // rather than the activity's.
        View dialog = page.mPushGuideDialog.dialog.getWindow().getDecorView();
        assertNotNull(HaokanStart.find(dialog, "打开通知"));
        HaokanStart.click(dialog, "去开启");
        assertNotNull("the settings open", shadowOf(page).getNextStartedActivity());

        notifications.setNotificationsEnabled(true);
        // Pausing and resuming the controller plays the user's return from the settings screen;
        // the enabled flag is set just before, so the resume sees notifications on.
        controller.pause().resume();
        // The success words show as a custom toast whose text view has the id toast_text; this is
        // polled for up to 10 s.
        assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast("通知已打开", R.id.toast_text), 10_000));
        assertTrue(page.isFinishing());
    }
}
