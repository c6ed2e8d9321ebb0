package com.baidu.haokan.external.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.scheme.SchemeActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.lorvidor.elvetor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The login entrance, as a page's login link opens it: the login panel shows its first way in; a
 * tap signs in through the sign-in service and the user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginPopActivityTest {

    /** The sign-in stand-in keeps its session for the JVM's next test: sign out. */
    @After
    public void signOut() {
        SapiAccountManager.getInstance().logout();
    }

    @Test
    public void theLoginLinkOpensThePanelAndATapSignsIn() {
        HaokanStart.home();
        assertFalse(UserEntity.get().isLogin());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://action/login"))
                .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginPopActivity.class.getName(), next.getComponent().getClassName());

        LoginPopActivity pop = Robolectric.buildActivity(LoginPopActivity.class, next).setup().get();
        View first = HaokanStart.shown(pop.getWindow().getDecorView(), R.id.login_main_btn_0_ll);
        assertNotNull("the panel shows its first way in", first);
        first.performClick();
        assertTrue("signed in", HaokanStart.waitFor(() -> UserEntity.get().isLogin(), 30_000));
    }
}
