/*
 * Runs a Robolectric check of the forgotten-password path for young mode. The test signs in, then
 * switches young mode on with 1234 through the guide and two password pages. It opens the
 * switch-off page and taps its forgot link, then polls for the activity that link starts. It
 * builds that activity from the intent, which leads to two reset pages, and types 5678 on both. It
 * then checks that YoungModeManager accepts only the new password. The finally block switches
 * young mode off and signs out, because both states would otherwise carry into later tests.
 */
package com.baidu.haokan.app.feature.youngmode;

import static com.baidu.haokan.HaokanStart.open;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.youngmode.widget.InputPwdView;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A forgotten young mode password (job H5): signed in, with young mode on, the switch-off page's
 * "forgot" link checks the account and opens the reset pages; the new password, typed twice,
 * replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YoungModeResetPasswordTest {

    @Test
    public void theForgotLinkResetsThePassword() {
        try {
            HomeActivity home = HaokanStart.home();
            // The account check behind the forgot link needs a signed-in user, so sign-in comes
            // before any young-mode page opens.
            HaokanStart.signIn(home, tab -> true);
            SettingActivity settings = HaokanStart.settings(home);
            settings.findViewById(R.id.young_module_settings).performClick();
            YoungModeGuideActivity guide = open(settings, YoungModeGuideActivity.class);
            guide.findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity set = open(guide, YoungModePasswordActivity.class);
            type(set, "1234");
            type(open(set, YoungModePasswordActivity.class), "1234");
            assertTrue("young mode is on", YoungModeManager.getInstance().isYoungMode());

            settings.findViewById(R.id.young_module_settings).performClick();
            YoungModeGuideActivity onGuide = open(settings, YoungModeGuideActivity.class);
            onGuide.findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity close = open(onGuide, YoungModePasswordActivity.class);
            // The forgot link does not open the reset page at once; it first checks the account,
            // so the page only appears later.
            close.findViewById(R.id.ll_pwd_forget).performClick();
            // A one-slot array lets the polling lambda keep the intent it finds, since a local
            // variable used in a lambda must stay unchanged.
            Intent[] reset = new Intent[1];
            assertTrue("the account is checked, then the reset page opens", waitFor(() ->
                    (reset[0] = shadowOf(close).getNextStartedActivity()) != null, 10_000));
            // The reset page is built from the captured intent, so it receives the extras that the
            // forgot link set.
            YoungModePasswordActivity newPwd = Robolectric.buildActivity(YoungModePasswordActivity.class, reset[0]).setup().get();
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD, newPwd.mPageState);
            type(newPwd, "5678");
            YoungModePasswordActivity again = open(newPwd, YoungModePasswordActivity.class);
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD_CONFIRM, again.mPageState);
            type(again, "5678");
            // Both checks are needed: accepting 5678 alone would also pass if the old password
            // were still valid.
            assertTrue("the new password holds", YoungModeManager.getInstance().checkPassword("5678"));
            assertFalse(YoungModeManager.getInstance().checkPassword("1234"));
        } finally {
            // Each cleanup is guarded, so a run that fails early does not try to undo a state it
            // never reached.
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }

    /** Types the digits into the password box and taps go. */
    private static void type(YoungModePasswordActivity page, String digits) {
        ((InputPwdView) page.findViewById(R.id.pwd_input_box)).append(digits);
        page.findViewById(R.id.iv_go).performClick();
        // Both type helpers hold the same pause after go, so the page's reaction runs before the
        // caller asserts.
        waitFor(() -> true, 200);
    }
}
