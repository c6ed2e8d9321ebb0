/*
 * Opens the autoplay page from the settings' autoplay row, using the intent the row's click
 * records. It picks the always-close mode, then checks both the kept preference and a second page
 * built from the same intent. That second page can only learn the pick from what was kept, so its
 * always-close mark must show and its Wi-Fi-only mark must be gone.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Autoplay (job H7): the settings' autoplay row opens the page; a mode picked there is kept and
 * the page opened again marks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContinualAutoPlayActivityTest {

    @Test
    public void aModePickedStaysPicked() {
        SettingActivity settings = HaokanStart.settings(HaokanStart.home());
        settings.findViewById(R.id.setting_autoplay).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ContinualAutoPlayActivity.class.getName(), intent.getComponent().getClassName());

        ContinualAutoPlayActivity page = Robolectric.buildActivity(ContinualAutoPlayActivity.class, intent).setup().get();
        // The pick is made by clicking the mode's row.
        page.findViewById(R.id.cl_continual_autoplay_always_close).performClick();
        // The type is stored at once, while the page is still open.
        assertEquals(ContinualAutoPlayActivity.TYPE_ALWAYS_CLOSE, Preference.getContinualAutoplayType());

        // This is a new activity, not the first one recreated, so its marks can come only from the
        // kept preference.
        ContinualAutoPlayActivity again = Robolectric.buildActivity(ContinualAutoPlayActivity.class, intent).setup().get();
        // The test reads the ivAlwaysClose and ivOnlyWifi fields directly, so they must stay
        // reachable from this package.
        assertEquals(View.VISIBLE, again.ivAlwaysClose.getVisibility());
        assertEquals(View.GONE, again.ivOnlyWifi.getVisibility());
    }
}
