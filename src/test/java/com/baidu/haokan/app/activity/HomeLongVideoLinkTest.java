/*
 * Checks that opening the long-video link while a home lives finishes that home and starts a new
 * one whose bottom bar has three tabs, with the long-video tab second. The test routes the link
 * through SchemeActivity and waits for the first home to finish. It then picks the HomeActivity
 * intent out of the application's started activities and builds it by hand, since Robolectric does
 * not launch started activities itself.
 */
package com.baidu.haokan.app.activity;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A long-video link that asks for the long-video bottom bar while the home lives (job H1): the
 * home is rebuilt, and the new one's second bottom tab is the long-video tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeLongVideoLinkTest {

    @Test
    public void theLinkRebuildsTheHomeWithTheLongVideoTab() throws Exception {
        HomeActivity home = HaokanStart.home();
        // The bottom-bar flag travels in activity_ext as URL-encoded JSON, so its braces and
        // quotes survive inside the query string.
        String ext = URLEncoder.encode("{\"longvideo_bottom\":1}", "UTF-8");
        Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://home/long_video?activity_ext=" + ext))).setup();
        assertTrue("the home is rebuilt", waitFor(home::isFinishing, 10_000));
        Intent next;
        // Each getNextStartedActivity call removes one intent from the queue, so the loop skips
        // any start that is not HomeActivity and stops at null once the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName()));
        HomeActivity rebuilt = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = rebuilt.findViewById(R.id.home_tab_layout);
        assertTrue("the long-video tab", waitFor(() -> tabs.getTabCount() == 3
                && "long_video".equals(tabs.getTabAt(1).getTag()), 30_000));
    }
}
