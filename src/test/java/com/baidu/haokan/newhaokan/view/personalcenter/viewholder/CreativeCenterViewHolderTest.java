/*
 * Robolectric test of the my tab's shoot entry and the permission page it leads to. A creation
 * record seeded into the test server's store supplies the entry's text and its shoot scheme.
 * Clicking the entry must start UgcAuthorityActivity, which the test builds from the captured
 * intent. The page is first checked with no permissions granted. Then camera, record-audio and
 * write-storage are granted on the application's shadow, the page is paused and resumed, and after
 * that it must be finishing.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.minivideo.app.authority.UgcAuthorityActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The my tab's creation centre (job H7) and the capture plug-in's entry: the centre shows the
 * server's entries; its shoot entry sends the shoot scheme, which first asks for the camera and
 * microphone on the authority page, which stays while they are not granted and closes once they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreativeCenterViewHolderTest {

    @Test
    public void shootEntryAsksForTheCameraFirst() throws Exception {
        HaokanServer.get().store().put("ucenter_create", new JSONObject().put("id", "shoot")
                .put("main_title", "拍摄").put("scheme", "baidulazymelon://video/shoot").put("log_name", "shoot"));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue("the centre's entry shows", HaokanStart.waitFor(() -> HaokanStart.find(tab, "拍摄") != null, 20_000));
        HaokanStart.click(tab, "拍摄");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UgcAuthorityActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<UgcAuthorityActivity> page = Robolectric.buildActivity(UgcAuthorityActivity.class, next).setup();
        // Right after setup nothing has been granted, so the page must still be open.
        assertFalse("no camera yet: the page stays", page.get().isFinishing());

        // All three permissions are granted together, so the check below covers only the case
        // where every one of them is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting alone does not touch the open page; running it through pause and resume gives
        // it a lifecycle pass after the grants.
        page.pause().resume();
        assertTrue("granted: the page closes", page.get().isFinishing());
    }
}
