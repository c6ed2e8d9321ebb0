package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.preference.Preference;
import com.google.android.material.tabs.TabLayout;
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
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.shown(tab, R.id.pcenter_bottom_function_parent) != null, 20_000));
        HaokanStart.click(HaokanStart.shown(tab, R.id.pcenter_bottom_function_parent), "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_autoplay).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ContinualAutoPlayActivity.class.getName(), intent.getComponent().getClassName());

        ContinualAutoPlayActivity page = Robolectric.buildActivity(ContinualAutoPlayActivity.class, intent).setup().get();
        page.findViewById(R.id.cl_continual_autoplay_always_close).performClick();
        assertEquals(ContinualAutoPlayActivity.TYPE_ALWAYS_CLOSE, Preference.getContinualAutoplayType());

        ContinualAutoPlayActivity again = Robolectric.buildActivity(ContinualAutoPlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.ivAlwaysClose.getVisibility());
        assertEquals(View.GONE, again.ivOnlyWifi.getVisibility());
    }
}
