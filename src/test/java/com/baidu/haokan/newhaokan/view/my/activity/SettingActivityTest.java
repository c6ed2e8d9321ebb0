package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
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
 * The settings page (job H7): the my tab's settings row opens it; a switch turned there is kept,
 * and the page opened again shows it as left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    @Test
    public void aSwitchTurnedInSettingsStaysTurned() {
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.shown(tab, R.id.pcenter_bottom_function_parent) != null, 20_000));
        HaokanStart.click(HaokanStart.shown(tab, R.id.pcenter_bottom_function_parent), "设置");
        Intent intent = shadowOf(home).getNextStartedActivity();

        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(HaokanStart.find(root, "清除缓存"));
        SettingsItemLayout hot = (SettingsItemLayout) HaokanStart.shown(root, R.id.hot_comments);
        boolean before = hot.getToggleChecked();
        hot.getToggleButton().performClick();
        assertEquals(!before, Preference.getShowHotComments());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        SettingsItemLayout hotAgain = (SettingsItemLayout) again.findViewById(R.id.hot_comments);
        assertEquals(!before, hotAgain.getToggleChecked());
    }
}
