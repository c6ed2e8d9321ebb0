package com.baidu.haokan.newhaokan.view.live.fragment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.tap;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The live tab's media page (job H6): it asks the server for its rooms and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveMediaActTest {

    @Test
    public void liveTabsMediaPageShowsItsRooms() throws Exception {
        View root = LiveGameActTest.liveTabWith("Media lives", "live_media", "Station 1");
        tap(find(root, "Media lives"));
        assertTrue("the media page shows its room", waitFor(() -> find(root, "Station 1") != null, 30_000));
    }
}
