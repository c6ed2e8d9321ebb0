/*
 * Opens the privacy page from the settings' privacy row and builds it from the recorded intent.
 * The personalized-recommendation switch has to start on; one click turns it off, and
 * PersonalHelper then reports status 1. A second page built from the same intent must show the
 * switch off, which it can only learn from the kept status.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.utils.PersonalHelper;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Privacy settings (job H7): the settings' privacy row opens the page; the personalized
 * recommendation switch, on by the config's default, turned off stays off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacySetActivityTest {

    @Test
    public void recommendationSwitchTurnedOffStaysOff() {
        SettingActivity settings = HaokanStart.settings(HaokanStart.home());
        settings.findViewById(R.id.rl_privacy_set).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacySetActivity.class.getName(), intent.getComponent().getClassName());

        PrivacySetActivity page = Robolectric.buildActivity(PrivacySetActivity.class, intent).setup().get();
        // The row is a SettingsItemLayout, which exposes both the toggle's state and its button.
        SettingsItemLayout personal = (SettingsItemLayout) HaokanStart.shown(page.getWindow().getDecorView(), R.id.setting_personal);
        // On before any click, as the config's default gives it.
        assertTrue(personal.getToggleChecked());
        // The click goes to the toggle button inside the row, not to the row itself.
        personal.getToggleButton().performClick();
        // After the switch is turned off, the helper reports status 1.
        assertEquals(1, PersonalHelper.getPersonalizeStatus());

        // A fresh page from the same intent must read the kept status, not any view state of the
        // first page.
        PrivacySetActivity again = Robolectric.buildActivity(PrivacySetActivity.class, intent).setup().get();
        assertFalse(((SettingsItemLayout) again.findViewById(R.id.setting_personal)).getToggleChecked());
    }
}
