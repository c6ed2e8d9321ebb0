/*
 * Fills the push debug page's four fields, sends the push, and follows it to the notification
 * manager and the notification's tap intent. The image URL points at the test server HaokanServer.
 * The notification is not checked at once; the test polls for up to 30 seconds until exactly one
 * is posted. The typed link is the value compared with the tap intent's url extra, which ties the
 * input field to what PushActivity receives.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.external.push.PushActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * The push tool (job H10), as the debug screen opens it: a push typed there is shown as a
 * notification, whose tap goes to the push screen with the typed link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushDebugActivityTest {

    @Test
    public void aTypedPushShowsAsANotificationThatOpensItsLink() {
        HaokanStart.home();
        PushDebugActivity page = Robolectric.buildActivity(PushDebugActivity.class,
                new Intent(Application.get(), PushDebugActivity.class)).setup().get();
        // Kept in a variable because it is compared later with the url extra of the notification's
        // tap intent.
        String link = "baidulazymelon://webview?url_key=x";
        ((EditText) page.findViewById(R.id.push_debug_push_title_et)).setText("测试推送");
        ((EditText) page.findViewById(R.id.push_debug_push_url_et)).setText(link);
        ((EditText) page.findViewById(R.id.push_debug_push_image_et)).setText(HaokanServer.get().baseUrl() + "push.jpg");
        ((EditText) page.findViewById(R.id.push_debug_push_style_et)).setText("9");
        page.findViewById(R.id.push_debug_push_btn).performClick();
        // The toast only shows that the click was accepted; the notification itself is checked
        // separately below.
        assertTrue(ShadowToast.showedCustomToast("显示成功！", R.id.toast_text));

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) Application.get().getSystemService(Context.NOTIFICATION_SERVICE));
        // size() == 1 also fails if the push is posted twice.
        assertTrue(HaokanStart.waitFor(() -> notifications.size() == 1, 30_000));
        Notification shown = notifications.getAllNotifications().get(0);
        // getSavedIntent reads the intent stored in the notification's PendingIntent without
        // sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(link, tap.getStringExtra("url"));
    }
}
