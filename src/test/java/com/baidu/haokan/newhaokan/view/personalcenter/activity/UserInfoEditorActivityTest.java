package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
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
 * The profile editor (job H7): the my tab shows the signed-in account's name, its follow and fans
 * counts from the server with their labels, the coin and the level; its row opens the editor with the profile from the server; a
 * nickname typed there is saved on the server and shown, and the tab shows it when it comes back;
 * the city row, tapped on the screen, opens the city choice (saying that it is locating, until the
 * location answers), and a city chosen there, in any province of the list, is saved on
 * the server (with the profile's gender and birthday kept) and shown, also by the editor opened
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoEditorActivityTest {

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("user_info", new JSONObject().put("id", "me").put("displayname", "OldName").put("type", "ugc")
                .put("gender", "1").put("birth", "19900715"));
        server.store().put("follows", new JSONObject().put("id", "a1"));
        server.store().put("follows", new JSONObject().put("id", "a2"));
        server.store().put("fans", new JSONObject().put("id", "f1").put("name", "Fan one"));
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> HaokanStart.find(t, "OldName") != null);
            assertEquals("2", ((TextView) HaokanStart.shown(tab, R.id.tv_follow)).getText().toString());
            assertEquals("1", ((TextView) HaokanStart.shown(tab, R.id.tv_fans)).getText().toString());
            for (int id : new int[]{R.id.tv_follow_suffix, R.id.tv_fans_suffix, R.id.tv_coin, R.id.tv_coin_suffix, R.id.iv_level}) {
                assertTrue("shown: " + tab.getResources().getResourceEntryName(id), HaokanStart.onScreen(HaokanStart.shown(tab, id)));
            }
            assertEquals("粉丝", ((TextView) HaokanStart.shown(tab, R.id.tv_fans_suffix)).getText().toString());
            assertNotNull("the level's picture", ((ImageView) HaokanStart.shown(tab, R.id.iv_level)).getDrawable());
            HaokanStart.shown(tab, R.id.rl_user_info).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(UserInfoEditorActivity.class.getName(), intent.getComponent().getClassName());

            UserInfoEditorActivity page = Robolectric.buildActivity(UserInfoEditorActivity.class, intent).setup().get();
            TextView nick = page.findViewById(R.id.account_nickname_text);
            assertTrue("the profile loads", HaokanStart.waitFor(() -> "OldName".equals(nick.getText().toString()), 20_000));
            page.findViewById(R.id.account_nickname).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editor_text)).setText("NewName");
            dialog.findViewById(R.id.titlebar_save).performClick();
            assertTrue("saved", HaokanStart.waitFor(() -> "NewName".equals(server.store().get("user_info", "me").optString("displayname")), 20_000));
            assertTrue(HaokanStart.waitFor(() -> "NewName".equals(nick.getText().toString()), 10_000));
            // The city row opens the city choice, whose province list is its fragment.
            HaokanStart.tap(page.findViewById(R.id.account_city));
            Intent cities = shadowOf(page).getNextStartedActivity();
            assertEquals(UserinfoEditCityActivity.class.getName(), cities.getComponent().getClassName());
            UserinfoEditCityActivity city = Robolectric.buildActivity(UserinfoEditCityActivity.class, cities).setup().get();
            assertTrue("the city page shows its title", HaokanStart.waitFor(() -> HaokanStart.find(city.getWindow().getDecorView(),
                    city.getString(R.string.userinfo_editlocal_title)) != null, 10_000));
            // Until the location answers, it says that it is locating, and not also that it failed.
            assertTrue(HaokanStart.onScreen(HaokanStart.shown(city.getWindow().getDecorView(), R.id.city_position_text)));
            assertNull(HaokanStart.shown(city.getWindow().getDecorView(), R.id.city_position_fail_text));
            // Its provinces and cities come from the app's city list; a city is the page's answer.
            View guangdong = scrollTo(city.provinceFragment.mRecyclerView, "广东");
            HaokanStart.waitFor(() -> false, 1_500); // the page's double-tap guard (1.2 s) lets the tap through
            HaokanStart.tap(guangdong);
            assertTrue("its cities", HaokanStart.waitFor(() -> HaokanStart.find(city.getWindow().getDecorView(), "深圳") != null, 10_000));
            assertNull("the province list is put away under them", HaokanStart.find(city.getWindow().getDecorView(),
                    city.getString(R.string.userinfo_editlocal_title)));
            HaokanStart.tap(HaokanStart.find(city.getWindow().getDecorView(), "深圳"));
            assertTrue(city.isFinishing());
            assertEquals("4403", ((UserInfoEntity.LocalBean) shadowOf(city).getResultIntent().getSerializableExtra("city")).getLocalId());
            // The editor saves the chosen city on the server and shows it.
            shadowOf(page).receiveResult(cities, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
            assertTrue("the city is saved", HaokanStart.waitFor(() -> "4403".equals(server.store().get("user_info", "me").optString("citycode")), 20_000));
            TextView cityText = page.findViewById(R.id.account_city_text);
            assertTrue("the city row shows it", HaokanStart.waitFor(() -> "广东-深圳".equals(cityText.getText().toString()), 10_000));
            // The save keeps the profile's gender and birthday, and the editor opened again shows the city.
            assertEquals("1", server.store().get("user_info", "me").optString("gender"));
            assertEquals("19900715", server.store().get("user_info", "me").optString("birth"));
            UserInfoEditorActivity again = Robolectric.buildActivity(UserInfoEditorActivity.class, intent).setup().get();
            TextView againCity = again.findViewById(R.id.account_city_text);
            assertTrue("the editor opened again shows the city", HaokanStart.waitFor(() -> "广东-深圳".equals(againCity.getText().toString()), 20_000));
            // A city of each new province is chosen, saved, and read back by the editor opened again.
            UserInfoEditorActivity editor = again;
            for (String[] pick : new String[][]{{"天津", "天津", "1201"}, {"江苏", "苏州", "3205"}, {"福建", "厦门", "3502"}}) {
                HaokanStart.tap(editor.findViewById(R.id.account_city));
                Intent choice = shadowOf(editor).getNextStartedActivity();
                UserinfoEditCityActivity picker = Robolectric.buildActivity(UserinfoEditCityActivity.class, choice).setup().get();
                View province = scrollTo(picker.provinceFragment.mRecyclerView, pick[0]);
                HaokanStart.waitFor(() -> false, 1_500); // the double-tap guard
                HaokanStart.tap(province);
                HaokanStart.tap(scrollTo(picker.cityFragment.mRecyclerView, pick[1]));
                shadowOf(editor).receiveResult(choice, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                assertTrue(pick[2], HaokanStart.waitFor(() -> pick[2].equals(server.store().get("user_info", "me").optString("citycode")), 20_000));
                editor = Robolectric.buildActivity(UserInfoEditorActivity.class, intent).setup().get();
                TextView shownCity = editor.findViewById(R.id.account_city_text);
                assertTrue(pick[1], HaokanStart.waitFor(() -> (pick[0] + "-" + pick[1]).equals(shownCity.getText().toString()), 20_000));
            }

            TabLayout tabs = home.findViewById(R.id.home_tab_layout);
            tabs.getTabAt(0).select();
            tabs.getTabAt(2).select();
            assertTrue("the tab shows the new name", HaokanStart.waitFor(() -> HaokanStart.find(tab, "NewName") != null, 20_000));
        } finally {
            server.store().remove("user_info", "me");
            server.store().remove("follows", "a1");
            server.store().remove("follows", "a2");
            server.store().remove("fans", "f1");
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }

    /** Scrolls the list down, as a user's drag does, until its row reading text is within the screen; returns that row. */
    private static View scrollTo(RecyclerView list, String text) {
        assertTrue(text, HaokanStart.waitFor(() -> {
            if (HaokanStart.onScreen(HaokanStart.find(list, text))) {
                return true;
            }
            list.scrollBy(0, 150);
            return false;
        }, 20_000));
        return HaokanStart.find(list, text);
    }
}
