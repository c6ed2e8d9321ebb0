package com.baidu.fc.sdk;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.baidu.haokan.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scene that ad logs carry, as the program's start installs its app state: the screen's
 * orientation, width and height stand in their places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class AdSceneDetectorTest {

    @Test
    public void theSceneCarriesTheScreensOrientationAndSize() {
        String[] scene = AdSceneDetector.getInstance().buildSceneParams().split(",");
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals("v0", scene[0]);
        assertEquals(String.valueOf(Configuration.ORIENTATION_PORTRAIT), scene[2]);
        assertEquals(String.valueOf(metrics.widthPixels), scene[3]);
        assertEquals(String.valueOf(metrics.heightPixels), scene[4]);
    }
}
