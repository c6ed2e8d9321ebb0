package com.baidu.haokan.app.feature.youngmode;

import static com.baidu.haokan.HaokanStart.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.youngmode.widget.InputPwdView;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Young mode (job H5): the settings page's young-mode row opens the guide; switching on asks for
 * a password twice and turns the mode on; switching off asks for that password and refuses
 * another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YoungModeGuideActivityTest {

    @Test
    public void aPasswordSetOnSwitchingOnIsAskedForOnSwitchingOff() {
        try {
            SettingActivity settings = HaokanStart.settings(HaokanStart.home());
            settings.findViewById(R.id.young_module_settings).performClick();

            YoungModeGuideActivity guide = open(settings, YoungModeGuideActivity.class);
            guide.findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity set = open(guide, YoungModePasswordActivity.class);
            type(set, "1234");
            YoungModePasswordActivity confirm = open(set, YoungModePasswordActivity.class);
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_PASSWORD_CONFIRM, confirm.mPageState);
            type(confirm, "1234");
            assertTrue("young mode is on", YoungModeManager.getInstance().isYoungMode());

            settings.findViewById(R.id.young_module_settings).performClick();
            YoungModeGuideActivity onGuide = open(settings, YoungModeGuideActivity.class);
            onGuide.findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity close = open(onGuide, YoungModePasswordActivity.class);
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_CLOSE, close.mPageState);
            type(close, "9999");
            assertTrue("a wrong password keeps it on", YoungModeManager.getInstance().isYoungMode());
            box(close).setText("");
            type(close, "1234");
            assertFalse("the right one switches it off", YoungModeManager.getInstance().isYoungMode());
        } finally {
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
        }
    }

    private static InputPwdView box(Activity page) {
        return (InputPwdView) page.findViewById(R.id.pwd_input_box);
    }

    /** Types the digits into the password box and taps go. */
    private static void type(YoungModePasswordActivity page, String digits) {
        box(page).append(digits);
        page.findViewById(R.id.iv_go).performClick();
        HaokanStart.waitFor(() -> true, 200);
    }
}
