/*
 * Robolectric tests of the home screen's third tab for a user who is not signed in. Each test
 * first prepares its state: either a menu record in the test server's store or the recorded last
 * login type. It then starts the home activity, selects the tab at index 2 and searches the
 * window's decor view. A wait on one piece of text gates the remaining checks, because those
 * lookups only succeed once the tab has drawn its content. Clicks are checked by taking the next
 * intent that the home activity started, from its Robolectric shadow.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterHistoryCollectionActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The "my" tab (job H7): the home's third tab asks the server for the personal center's sections
 * and shows them for a guest: the login entrance, the common functions row from the answer, and
 * the settings and help rows; its entries open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterActTest {

    @Test
    public void myTabShowsTheCenterAndOpensItsPages() throws Exception {
        // One menu record: its main_title is the text the test waits for and clicks, and its
        // scheme decides which page that click opens.
        HaokanServer.get().store().put("ucenter_menu", new JSONObject().put("id", "history")
                .put("main_title", "观看历史").put("scheme", "baidulazymelon://my/history").put("log_name", "history"));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View root = home.getWindow().getDecorView();
        // Waits on the seeded title before the other lookups, which would return null if run
        // before the tab's answer is drawn; asserting the result makes the test fail here if the
        // title never appears.
        assertTrue("the center's entries show", HaokanStart.waitFor(() -> HaokanStart.find(root, "观看历史") != null, 20_000));
        assertNotNull("asked for the center", HaokanStart.asked("user/v1/center"));
        assertNotNull(HaokanStart.find(root, "登录 / 注册"));
        assertNotNull(HaokanStart.find(root, "帮助与反馈"));
        // A null result means the no-network view is not showing after the load succeeded.
        assertEquals(null, HaokanStart.shown(root, R.id.vi_none_network));

        HaokanStart.click(root, "观看历史");
        // getNextStartedActivity removes the intent it returns, so the settings click below is
        // checked against its own intent.
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalCenterHistoryCollectionActivity.class.getName(), history.getComponent().getClassName());
        // 0 is only the fallback for a missing extra, so this checks that the entry really sent
        // request_type 1.
        assertEquals(1, history.getIntExtra("request_type", 0));

        // Searching only inside the bottom function block keeps the click on the settings row.
        HaokanStart.click(HaokanStart.shown(root, R.id.pcenter_bottom_function_parent), "设置");
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAPhoneLoginOnlyThePhoneButtonIsMarkedAsLastUsed() throws Exception {
        // the last sign-in was by phone, as the program records it
        LoginManager.setLastLoginType(LoginManager.LOGIN_TYPE_PHONE);
        // The login type is recorded before the home starts, so it is already in place when the
        // tab builds its login entrance.
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View root = home.getWindow().getDecorView();
        assertTrue("the login entrance shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "登录 / 注册") != null, 20_000));
        // Exactly one of the five last-login markers may be visible: the phone one is required and
        // the loop below rules out the other four.
        assertNotNull("the phone button is marked", HaokanStart.shown(root, R.id.tv_phone_last_login));
        for (int other : new int[]{R.id.tv_weixin_last_login, R.id.tv_qq_last_login, R.id.tv_weibo_last_login, R.id.tv_yy_last_login}) {
            assertNull("no other button is marked", HaokanStart.shown(root, other));
        }
    }
}
