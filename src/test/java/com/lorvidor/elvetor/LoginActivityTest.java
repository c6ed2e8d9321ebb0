/*
 * Walks phone sign-in against a class-wide local server. It builds the login prompt with the
 * extras a chat page sends, opens the phone page from it, asks the server for a code and reads
 * that code back from the server's store under "code:" plus the phone. After sign-in it waits for
 * the profile page to be started and matches the saved uid to the server's account found by phone.
 * It then picks a gender, waits for the profile page to finish, and checks sex 1 both on that
 * account and in AccountUtils.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.commonlib.AccountUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * Sign-in by phone, as a chat asks for it: the login prompt, the phone page, the texted code, and
 * the signed-in account, whose new user goes on to pick a gender, which is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {
    /**
     * The phone keys both the texted code in the server's store and the account lookup.
     */
    private static final String PHONE = "13800138000";
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void phoneCodeSignsInAndSavesTheAccount() {
        // The intent the chat page sends when its page asks for a login.
        Intent prompt = new Intent(RuntimeEnvironment.getApplication(), LoginDialogActivity.class)
                .putExtra("type", 1).putExtra("title", "登录后才可连麦哦");
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (1, 1) goes to the phone row, with no down before it, and the
        // started page is read at once without running the looper.
        dialog.findViewById(R.id.ql_rl_sj_login).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent phonePage = shadowOf(dialog).getNextStartedActivity();
        assertNotNull("the prompt opens the phone page", phonePage);
        assertEquals(LoginActivity.class.getName(), phonePage.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, phonePage).setup().get();
        ((EditText) login.findViewById(R.id.login_etxt_moble_num)).setText(PHONE);
        login.findViewById(R.id.login_txt_get_code).performClick();
        // The code is written to the store as the server handles the request, so this polls for up
        // to 20 seconds.
        assertTrue("the server texts a code",
                ElvetorStart.waitFor(() -> server.store().get("code:" + PHONE) != null, 20_000));

        ((EditText) login.findViewById(R.id.login_etxt_verify_code)).setText(server.store().get("code:" + PHONE));
        // With phone and code filled in, the sign-in button must already be enabled.
        assertTrue(login.findViewById(R.id.login_etxt_in_system).isEnabled());
        login.findViewById(R.id.login_etxt_in_system).performClick();

        Intent next = ElvetorStart.started(login, LoginNextActivity.class, 20_000);
        assertNotNull("a new user goes on to the profile page", next);
        // The later sex check reads this same object, so the profile page's save has to update the
        // stored account itself.
        JsonObject account = server.store().find("accounts", "phone", PHONE);
        assertEquals(account.get("uid").getAsString(), AccountUtils.getUid(login));
        assertTrue(AccountUtils.isLogin(login));

        // The profile page: the chosen gender is saved on the server's account and kept locally.
        LoginNextActivity profile = Robolectric.buildActivity(LoginNextActivity.class, next).setup().get();
        // No R.id.male view shows that this page uses the single gender row.
        assertNull("one gender row: not the sign-up profile's", profile.findViewById(R.id.male));
        ElvetorStart.tap(profile.findViewById(R.id.login_sex_choose_boy));
        ElvetorStart.tap(profile.findViewById(R.id.login_txt_next_system));
        // Finishing marks the end of the save, so the checks after it can read the result.
        assertTrue("the gender is saved", ElvetorStart.waitFor(profile::isFinishing, 20_000));
        assertEquals(1, account.get("sex").getAsInt());
        assertEquals(1, AccountUtils.getSex(profile));
    }
}
