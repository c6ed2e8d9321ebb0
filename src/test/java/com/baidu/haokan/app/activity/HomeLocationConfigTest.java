package com.baidu.haokan.app.activity;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The home's start with the location permission granted (job H1): once the feed's first card is
 * drawn the home asks for the location, and when the lookup ends it asks the server for its
 * realtime switches (config/v1/get with is_realtime=1), as it does without the permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeLocationConfigTest {

    @Test
    public void withLocationTheHomeStillAsksForItsRealtimeConfig() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HkVideoViewTest.playingV1();
        assertTrue("the realtime config is asked for", waitFor(() -> {
            for (HaokanRequest request : HaokanServer.get().requests()) {
                if (request.path.endsWith("config/v1/get") && String.valueOf(request.param("data")).contains("is_realtime=1")) {
                    return true;
                }
            }
            return false;
        }, 30_000));
    }
}
