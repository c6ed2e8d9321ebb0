package com.lorvidor.elvetor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** The "me" tab of a signed-in user: the header from the server, and the way to the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserFragmentTest {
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
    public void meTabShowsTheUsersHeaderAndOpensSettings() {
        // Signed in as one of the server's users (as a login reply would store it).
        LoginRsp account = new LoginRsp();
        account.setUid(10001);
        account.setNickName("小雨");
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(), account);

        FourFeedActivity main = ElvetorStart.mainScreen();
        tapTab(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue("the me tab opens its page", ElvetorStart.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");

        TextView works = user.getView().findViewById(R.id.works);
        TextView location = user.getView().findViewById(R.id.location);
        assertTrue("the header shows the server's profile",
                ElvetorStart.waitFor(() -> "北京".contentEquals(location.getText()), 20_000));
        assertEquals("1", works.getText().toString());

        user.getView().findViewById(R.id.layout_navigation_setting).performClick();
        assertNotNull("the settings open", ElvetorStart.started(main, UserSettingActivity.class, 10_000));
    }

    private static void tapTab(View view, String title) {
        View tab = find(view, title);
        assertNotNull("tab " + title, tab);
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
