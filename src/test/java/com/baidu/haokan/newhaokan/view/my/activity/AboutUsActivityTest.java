/*
 * Follows the about page from the settings page. A click on the about row records an intent
 * through Robolectric's shadow instead of launching anything, and the page is built by hand from
 * that intent. On the page, the test looks for the version line and clicks the QQ group row, then
 * checks the clipboard and the toast. Last, it clicks the permission row and checks that a
 * WebViewActivity was asked for.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.AppInfo;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * About us (job H7): the settings' about row opens the page with the version; the QQ group row
 * copies the group's number, the permission row opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsVersionAndItsRowsWork() {
        SettingActivity settings = HaokanStart.settings(HaokanStart.home());
        settings.findViewById(R.id.rl_about_us).performClick();
        // Robolectric only records started activities, so the next page has to be built from this
        // intent below.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The expected line is the current_version string formatted with AppInfo.VERSION, so it
        // follows whatever version the build carries.
        assertNotNull(HaokanStart.find(root, page.getString(R.string.current_version, AppInfo.VERSION)));
        HaokanStart.click(root, "QQ群：100000000");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the digits after the row's label land on the clipboard, not the row's whole text.
        assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        String copied = page.getString(R.string.has_been_copied);
        // The toast is matched by its text in its toast_text view. The wait lets the paused looper
        // post it.
        assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(copied, R.id.toast_text), 10_000));

        HaokanStart.click(root, "应用权限说明");
        // Only the target class is checked, not the page the web view is given.
        assertEquals(WebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
