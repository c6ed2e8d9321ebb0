/*
 * Sends a sailorwebview deep link through SchemeActivity and follows the activity it starts into
 * SailorWebViewActivity, then checks the loaded URL and the close button. HaokanStart.home() runs
 * first so that the app's start has taken place before the link is handled. The scheme activity
 * may start the page only after the kernel is ready, so the test polls for the started intent
 * instead of reading it once.
 */
package com.baidu.haokan.activity.sailor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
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
 * The Sailor web page, as the program's sailorwebview link opens it: the web kernel that the start
 * brought up is readied, then the page loads the link's address; its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SailorWebViewActivityTest {

    @Test
    public void aSailorLinkOpensThePageOnItsAddress() {
        HaokanStart.home();
        String url = HaokanServer.get().baseUrl() + "h5/activity?id=9";
        // The page address goes in the url_key query parameter; buildUpon encodes it, so its own ?
        // and = stay inside that parameter.
        Uri link = Uri.parse("baidulazymelon://sailorwebview").buildUpon()
                .appendQueryParameter("url_key", url).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class))
                .setup().get();
        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // may only capture effectively final locals.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // call that found it rather than fetched a second time.
        HaokanStart.waitFor(() -> (next[0] = shadowOf(scheme).getNextStartedActivity()) != null, 10_000);
        assertNotNull("the link opens a page once the kernel is ready", next[0]);
        assertEquals(SailorWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        SailorWebViewActivity page = Robolectric.buildActivity(SailorWebViewActivity.class, next[0]).setup().get();
        assertFalse(page.isFinishing());
        // The load is checked on the platform WebView held inside the Sailor wrapper, because
        // Robolectric's shadow records loaded URLs on that view.
        assertEquals(url, shadowOf(page.mWebView.getWebView().getSailorWebView().getCurrentWebView()).getLastLoadedUrl());
        page.findViewById(R.id.titlebar_close).performClick();
        assertTrue("its close button closes it", page.isFinishing());
    }
}
