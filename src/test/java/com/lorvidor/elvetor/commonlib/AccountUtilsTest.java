/*
 * Robolectric tests of AccountUtils under a plain Application, so only AppContextHolder and the
 * stored account are set up. Before each test the stored login is cleared, so no test depends on
 * another's login. The tests cover saving a login reply and the new-user flag it returns, logging
 * out, a zero uid, and how the shown location is chosen.
 */
package com.lorvidor.elvetor.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The signed-in account that the login screens store and every screen reads: a login reply makes
 * the user signed in and tells whether it is a new user, logging out forgets the user, and the
 * place shown with messages falls back from city to province.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AppContextHolder is set up here because the plain Application does not do it.
        AppContextHolder.init(context);
        AccountUtils.clearLoginInfo(context);
    }

    /**
     * Builds a login reply with the given uid and nick and fixed sex 2 and user_role 1, which the
     * first test reads back.
     */
    private static LoginRsp reply(long uid, String nick) {
        return new Gson().fromJson("{\"uid\":" + uid + ",\"nick_name\":\"" + nick + "\",\"sex\":2,\"user_role\":1}",
                LoginRsp.class);
    }

    @Test
    public void loginIsStoredAndOnlyAnotherUserCountsAsNew() {
        assertFalse(AccountUtils.isLogin(context));
        // saveLogin returns true when the uid differs from the stored one; with nothing stored, 42
        // counts as new.
        assertTrue(AccountUtils.saveLogin(context, reply(42, "阿青")));
        assertTrue(AccountUtils.isLogin(context));
        // The uid comes back as the string "42".
        assertEquals("42", AccountUtils.getUid(context));
        assertEquals("阿青", AccountUtils.getNickName(context));
        assertEquals(2, AccountUtils.getSex(context));
        assertEquals(1, AccountUtils.getUserRole(context));
        // Saving uid 42 again returns false, and the switch to uid 7 on the next line returns
        // true.
        assertFalse(AccountUtils.saveLogin(context, reply(42, "阿青")));
        assertTrue(AccountUtils.saveLogin(context, reply(7, "小白")));
    }

    @Test
    public void logoutForgetsTheUserAndAZeroUidIsNoLogin() {
        AccountUtils.saveLogin(context, reply(42, "阿青"));
        AccountUtils.logout(context);
        assertFalse(AccountUtils.isLogin(context));
        // After logout the nickname reads as an empty string, not null.
        assertEquals("", AccountUtils.getNickName(context));
        // A reply with uid 0 is still stored, yet isLoggedIn must not count it as a login.
        AccountUtils.saveLogin(context, reply(0, "nobody"));
        assertFalse(AccountUtils.isLoggedIn(context));
    }

    @Test
    public void locationIsTheCityElseTheProvince() {
        // With only a province set, the location falls back to it; once a city is set, the city
        // wins.
        AccountUtils.setProvince(context, "浙江");
        assertEquals("浙江", AccountUtils.getLocation(context));
        AccountUtils.setCity(context, "杭州");
        assertEquals("杭州", AccountUtils.getLocation(context));
    }
}
