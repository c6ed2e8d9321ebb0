/*
 * Covers the settings page, which is opened from home through HaokanStart.settings. The first test
 * flips the hot-comments switch, checks the preference, and checks a second page built from the
 * first page's own intent. The second test signs in and taps the logout row twice, taking the
 * latest dialog each time. Cancel must keep the user signed in; the dialog's logout button must
 * sign out and finish the page.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page (job H7): the my tab's settings row opens it; a switch turned there is kept,
 * and the page opened again shows it as left; signing out asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    @Test
    public void aSwitchTurnedInSettingsStaysTurned() {
        SettingActivity page = HaokanStart.settings(HaokanStart.home());
        View root = page.getWindow().getDecorView();
        // Finding the cache row's text shows the page's rows are laid out before the switch is
        // touched.
        assertNotNull(HaokanStart.find(root, "清除缓存"));
        SettingsItemLayout hot = (SettingsItemLayout) HaokanStart.shown(root, R.id.hot_comments);
        // The start state is read rather than assumed, so the test holds however earlier runs left
        // the preference.
        boolean before = hot.getToggleChecked();
        HaokanStart.tap(hot.getToggleButton());
        // The preference must be the opposite of the start state right after the tap.
        assertEquals(!before, Preference.getShowHotComments());

        // page.getIntent() is the settings page's own intent, so the second page starts as the
        // first did.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, page.getIntent()).setup().get();
        SettingsItemLayout hotAgain = (SettingsItemLayout) again.findViewById(R.id.hot_comments);
        assertEquals(!before, hotAgain.getToggleChecked());
    }

    /** Signed in, 退出登录 asks first: 取消 keeps the user signed in, the dialog's 退出登录 signs out. */
    @Test
    public void signOutAsksAndItsTwoButtonsWork() {
        HomeActivity home = HaokanStart.home();
        HaokanStart.signIn(home, tab -> true);
        SettingActivity page = HaokanStart.settings(home);
        View logout = HaokanStart.shown(page.getWindow().getDecorView(), R.id.rllogout);
        // Asks the scroll parent to bring the whole row on screen before the tap, on the
        // 640dp-tall screen the qualifiers set.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        HaokanStart.tap(logout);
        // The latest dialog is the confirmation that the logout tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        HaokanStart.tap(HaokanStart.find(dialog.getWindow().getDecorView(), "取消"));
        // Cancel closes the dialog and leaves the sign-in as it was.
        assertFalse(dialog.isShowing());
        assertTrue(UserEntity.get().isLogin());

        // The same row is tapped again, and getLatestDialog then gives this new confirmation
        // rather than the closed one.
        HaokanStart.tap(logout);
        Dialog again = ShadowDialog.getLatestDialog();
        HaokanStart.tap(HaokanStart.find(again.getWindow().getDecorView(), "退出登录"));
        assertFalse(UserEntity.get().isLogin());
        // Signing out also finishes the settings page.
        assertTrue(page.isFinishing());
    }
}
