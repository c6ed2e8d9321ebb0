package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.preference.Preference;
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
        SettingActivity page = HaokanStart.settings(HaokanStart.home());
        View root = page.getWindow().getDecorView();
        assertNotNull(HaokanStart.find(root, "清除缓存"));
        SettingsItemLayout hot = (SettingsItemLayout) HaokanStart.shown(root, R.id.hot_comments);
        boolean before = hot.getToggleChecked();
        hot.getToggleButton().performClick();
        assertEquals(!before, Preference.getShowHotComments());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, page.getIntent()).setup().get();
        SettingsItemLayout hotAgain = (SettingsItemLayout) again.findViewById(R.id.hot_comments);
        assertEquals(!before, hotAgain.getToggleChecked());
    }
}
