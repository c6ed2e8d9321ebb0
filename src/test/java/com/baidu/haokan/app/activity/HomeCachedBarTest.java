/*
 * Stores an 8 by 8 bitmap as the captured bottom bar, checks that BarCacheHelper reports it
 * cached, seeds one recommend video in the server's feed and opens the home, which must end with
 * three tabs. The finally block removes the seeded feed record, so video v1 does not outlast the
 * test even when an assertion fails.
 */
package com.baidu.haokan.app.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.cache3.BarCacheHelper;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * A first launch with the bottom bar that an earlier start captured (job H1): the home shows the
 * captured picture and builds its tabs once the feed's first item is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeCachedBarTest {

    @Test
    public void theTabsComeAfterTheFeedsFirstItem() throws Exception {
        HaokanServer server = HaokanServer.get();
        try {
            JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                    .put("video_src", server.baseUrl() + "v1.mp4");
            server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
            // A small ARGB_8888 bitmap is enough to give the cache a picture to find.
            BarCacheHelper.storeBottomBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            // The check must pass before the home starts, so the launch finds a captured picture.
            assertTrue(BarCacheHelper.checkCachedImage(false));

            HomeActivity home = HaokanStart.home();
            TabLayout tabs = home.findViewById(R.id.home_tab_layout);
            // The bound is longer than the other waits because the tabs come only after the feed's
            // first item is drawn.
            assertTrue("the tabs", HaokanStart.waitFor(() -> tabs.getTabCount() == 3, 30_000));
        } finally {
            server.store().remove("feed", "v1");
        }
    }
}
