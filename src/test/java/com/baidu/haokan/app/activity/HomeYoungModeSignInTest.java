/*
 * Turns young mode on with password 1234 before the home starts and stores a young-mode account
 * for id "me" on HaokanServer. It then signs in from the third bottom tab and waits for a shown
 * dialog containing the youngmode_change_title text. The sign-in goes through the 未登录 entry, the
 * LoginPopActivity it starts, and that page's first login button. The finally block removes the
 * account, switches young mode off and signs out, so the YoungModeManager and UserEntity
 * singletons carry no state into later tests.
 */
package com.baidu.haokan.app.activity;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.login.LoginPopActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * Young mode turned on while signed out, then a sign-in whose account is in young mode too (job
 * H1): the home tells the user that young mode now follows the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeYoungModeSignInTest {

    @Test
    public void signingInTellsThatYoungModeFollowsTheAccount() throws Exception {
        HaokanServer server = HaokanServer.get();
        try {
            // young_status 1 marks the stored account as being in young mode, matching the local
            // state set just below.
            server.store().put("youngmode", new JSONObject().put("id", "me").put("password", "1234").put("young_status", 1));
            YoungModeManager.getInstance().setPassword("1234"); // turned on while signed out, before this start
            // switchMode with the password given to setPassword turns the mode on; the finally
            // block calls switchMode again only while the mode is still on.
            YoungModeManager.getInstance().switchMode("1234");
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "未登录") != null, 20_000));
            HaokanStart.click(tab, "未登录");
            // The login page is not launched for the test, so the intent the home started is built
            // into a LoginPopActivity here.
            LoginPopActivity pop = Robolectric.buildActivity(LoginPopActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            shown(pop.getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();
            assertTrue("signed in", waitFor(() -> UserEntity.get().isLogin(), 30_000));
            String title = home.getString(R.string.youngmode_change_title);
            assertTrue("the home tells it", waitFor(() -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // getShownDialogs also keeps dialogs that were shown and later dismissed, so
                    // isShowing filters those out before the title is looked for.
                    if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), title) != null) {
                        return true;
                    }
                }
                return false;
            }, 20_000));
        } finally {
            server.store().remove("youngmode", "me");
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }
}
