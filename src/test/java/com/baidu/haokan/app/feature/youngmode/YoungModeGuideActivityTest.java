/*
 * Drives the young-mode settings pages with Robolectric: settings, then the guide, then password
 * pages started one from another. Each password page's state is read from mPageState and the
 * result from YoungModeManager. The type helper fills the four-digit box and presses go. After a
 * wrong password, the box is cleared before the right one is typed. Young mode is switched off in
 * finally, because YoungModeManager is reached through getInstance() and its state would otherwise
 * carry into later tests.
 */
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

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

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
            // Switching on opens a password page; typing four digits there opens a second page in
            // the confirm state.
            YoungModePasswordActivity set = open(guide, YoungModePasswordActivity.class);
            type(set, "1234");
            YoungModePasswordActivity confirm = open(set, YoungModePasswordActivity.class);
            // The second page must be in the confirm state; the mode turns on only when both
            // entries match.
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_PASSWORD_CONFIRM, confirm.mPageState);
            type(confirm, "1234");
            assertTrue("young mode is on", YoungModeManager.getInstance().isYoungMode());

            settings.findViewById(R.id.young_module_settings).performClick();
            YoungModeGuideActivity onGuide = open(settings, YoungModeGuideActivity.class);
            onGuide.findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity close = open(onGuide, YoungModePasswordActivity.class);
            assertEquals(YoungModePasswordActivity.YOUNG_MODE_CLOSE, close.mPageState);
            // Closing checks the typed digits against the password set above, so 9999 must leave
            // the mode on.
            type(close, "9999");
            assertTrue("a wrong password keeps it on", YoungModeManager.getInstance().isYoungMode());
            // The box takes at most four digits, so without clearing it the appended 1234 would be
            // dropped after 9999.
            box(close).setText("");
            type(close, "1234");
            assertFalse("the right one switches it off", YoungModeManager.getInstance().isYoungMode());
        } finally {
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
        }
    }

    @Test
    public void theAntiAddictionLockOpensOnlyForThePassword() {
        TimeZone zone = TimeZone.getDefault();
        try {
            SettingActivity settings = HaokanStart.settings(HaokanStart.home());
            settings.findViewById(R.id.young_module_settings).performClick();
            open(settings, YoungModeGuideActivity.class).findViewById(R.id.tv_switch_btn).performClick();
            YoungModePasswordActivity set = open(settings, YoungModePasswordActivity.class);
            type(set, "1234");
            type(open(set, YoungModePasswordActivity.class), "1234");
            assertTrue("young mode is on", YoungModeManager.getInstance().isYoungMode());

            // the lock that YoungModeManager opens in the night hours (22:00 to 6:00): the phone's clock reads 1 a.m.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((25 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12) % 24 - 12)));
            // The time zone set above turns any UTC hour h into 1 a.m. local time. For h = 10, (25
            // − 10 + 12) % 24 − 12 = −9, and 10:00 UTC is 01:00 at UTC−9. The result stays within
            // −12..+11. The lock page is then started directly in its anti-addiction state.
            YoungModePasswordActivity.start(settings, 0, "", "", YoungModePasswordActivity.YOUNG_MODE_PREVENT_ADDICATION);
            YoungModePasswordActivity lock = open(settings, YoungModePasswordActivity.class);
            type(lock, "9999");
            // A page still open after a wrong password shows the lock held; isFinishing() turns
            // true only when the page closes itself.
            assertFalse("a wrong password keeps the lock", lock.isFinishing());
            box(lock).setText("");
            type(lock, "1234");
            assertTrue("the right one opens it", lock.isFinishing());
        } finally {
            // The default time zone is global to the JVM, so it is restored before the mode is
            // reset.
            TimeZone.setDefault(zone);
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
        // Pressing go submits whatever is in the box; the helper asserts nothing, and its callers
        // check state afterwards.
        page.findViewById(R.id.iv_go).performClick();
        HaokanStart.waitFor(() -> true, 200);
    }
}
