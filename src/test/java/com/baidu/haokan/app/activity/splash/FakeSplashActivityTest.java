package com.baidu.haokan.app.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The program's start: its Application, then the launcher's FakeSplashActivity, which hands on to
 * HomeActivity. On a first launch the home asks the server for the splash config and builds its
 * bottom tabs when the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FakeSplashActivityTest {

    @Test
    public void launcherOpensHomeWithItsTabs() {
        HomeActivity home = HaokanStart.home();
        assertNotNull(home.mTopStatusBar);
        // The tabs wait for the splash config's answer (a real thread and the stand-in server).
        // No bar config stored: the default bar, the index tab selected (its title turns to "refresh").
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        List<String> expected = Arrays.asList("刷新", "关注", "我的");
        HaokanStart.waitFor(() -> titles(tabs).equals(expected), 50_000);
        assertNotNull("the home asked for the splash config", HaokanStart.asked("config/v1/splash"));
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ids.add(tabs.getTabAt(i).getTag());
        }
        assertEquals(Arrays.<Object>asList("index", "dynamic", "my"), ids);
        assertEquals(expected, titles(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(text(tabs.getTabAt(i).getCustomView()));
        }
        return titles;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }
}
