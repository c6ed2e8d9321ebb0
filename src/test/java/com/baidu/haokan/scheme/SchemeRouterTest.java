/*
 * Registers a viewer activity for market and for https with the shadow package manager, calls
 * SchemeRouter.route with a deeplink, and checks the boolean it returns and the VIEW intent the
 * application started.
 */
package com.baidu.haokan.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A deep link (baidulazymelon://deeplink, the CommonSchemeHandler's) opens its target url with the
 * app that handles it: the url of the link's extras wins over the one in its query; without a
 * target or an app for it nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemeRouterTest {
    /**
     * The target is encoded so its own ?id=a.b stays inside the url parameter instead of being
     * read as a parameter of the deeplink itself.
     */
    private static final Uri LINK = Uri.parse("baidulazymelon://deeplink?url=" + Uri.encode("market://details?id=a.b"));

    /**
     * Registers the same component each time: addActivityIfNotPresent adds it only on the first
     * call, and every call adds one more VIEW filter for the given scheme.
     */
    private void registerViewer(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ComponentName viewer = new ComponentName("a.viewer", "a.viewer.ViewActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void opensTheTargetOfTheLinkAndPrefersTheExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerViewer("market");
        registerViewer("https");

        // With empty extras, the target comes from the link's query, the market url, which the
        // market viewer takes.
        assertTrue(SchemeRouter.route(app, LINK, new Bundle(), false));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=a.b", opened.getDataString());

        Bundle extras = new Bundle();
        extras.putString("url", "https://example.org/page");
        // The url in the extras wins over the query's market url, so the https page opens.
        assertTrue(SchemeRouter.route(app, LINK, extras, false));
        assertEquals("https://example.org/page", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void nothingOpensWithoutATargetOrAnAppForIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The link has no url query and no extras, so route returns false.
        assertFalse(SchemeRouter.route(app, Uri.parse("baidulazymelon://deeplink"), null, false));
        // This test registers no viewer, so nothing takes the market target and route returns
        // false.
        assertFalse(SchemeRouter.route(app, LINK, null, false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
