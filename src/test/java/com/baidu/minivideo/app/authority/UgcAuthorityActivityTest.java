/*
 * Seeds the user-center menu with a shoot item whose scheme is the shoot link. The test selects
 * home tab index 2, taps the item and checks that the recorded intent targets
 * UgcAuthorityActivity. That page is built from the intent, and its one-key button must request
 * both CAMERA and RECORD_AUDIO while the page stays open. A granted result delivered by hand must
 * then finish it. Robolectric shows no permission dialog and sends no callback, so the test grants
 * on the shadow application and calls onRequestPermissionsResult itself.
 */
package com.baidu.minivideo.app.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import standin.haokan.HaokanServer;

/**
 * Shooting (job H7, the capture's entry): the shoot link (baidulazymelon://video/shoot) without the
 * camera and microphone first opens the permission page, whose one-key button asks for both; once
 * they are allowed, the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcAuthorityActivityTest {

    @Test
    public void shootLinkAsksForCameraAndMicrophone() throws Exception {
        HaokanServer.get().store().put("ucenter_menu", new JSONObject().put("id", "shoot").put("main_title", "拍摄")
                .put("scheme", "baidulazymelon://video/shoot?tab=my"));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        // The menu item appears only after the tab has shown the seeded menu; it is polled for up
        // to 20 seconds.
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "拍摄") != null, 20_000));
        HaokanStart.click(tab, "拍摄");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UgcAuthorityActivity.class.getName(), intent.getComponent().getClassName());

        UgcAuthorityActivity page = Robolectric.buildActivity(UgcAuthorityActivity.class, intent).setup().get();
        // Robolectric records the permission request this click makes instead of showing it, and
        // the next line reads that record.
        HaokanStart.shown(page.getWindow().getDecorView(), R.id.authority_one_key_accredit).performClick();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        // The request alone must not close the page; only the granted result below may.
        assertFalse(page.isFinishing());

        // Grants on the shadow application so the app's permission state agrees with the result
        // array passed in next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every asked permission is reported granted; the page must be finishing right after this
        // call, with no looper step in between.
        page.onRequestPermissionsResult(1, asked, granted);
        assertTrue("the page closes once allowed", page.isFinishing());
    }
}
