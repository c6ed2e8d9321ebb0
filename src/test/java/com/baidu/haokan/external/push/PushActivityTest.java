/*
 * Builds a notification's content intent from a SimpleStyle given a push id and a webview link,
 * then launches PushActivity with that intent. The push screen must start exactly one
 * WebViewActivity and finish. That activity is then built from the started intent, and its inner
 * web view must have loaded the page URL in decoded form.
 */
package com.baidu.haokan.external.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.external.push.style.NotificationStyle;
import com.baidu.haokan.external.push.style.SimpleStyle;
import com.baidu.haokan.widget.WebViewWithState;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * A push, as a tap on its notification opens it: the intent that the notification carries opens
 * the page that the push's link names, and the push screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushActivityTest {

    @Test
    public void aTapOnAPushOpensThePageItsLinkNames() {
        HaokanStart.home();
        String url = HaokanServer.get().baseUrl() + "h5/activity?id=9";
        NotificationStyle notification = new SimpleStyle(RuntimeEnvironment.getApplication());
        notification.setPushId("push-9");
        // The page URL is encoded into url_key; the last assertion expects the web view to load it
        // decoded again, so h5%2Factivity%3Fid%3D9 goes back to h5/activity?id=9.
        notification.setPushUrl("baidulazymelon://webview?url_key=" + Uri.encode(url));
        // createContentIntent gives a PendingIntent; its saved intent is what a tap would send,
        // and it is used here without firing.
        Intent tap = shadowOf(notification.createContentIntent()).getSavedIntent();

        PushActivity push = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
        Intent next = shadowOf(push).getNextStartedActivity();
        assertNotNull("the push opens a page", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would mean the link was opened twice.
        assertNull("the page opens once", shadowOf(push).getNextStartedActivity());
        assertTrue(push.isFinishing());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // getmWebview returns the WebView inside the page's WebViewWithState; its shadow keeps the
        // last URL that was loaded into it.
        WebView web = ((WebViewWithState) page.findViewById(R.id.webview)).getmWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
