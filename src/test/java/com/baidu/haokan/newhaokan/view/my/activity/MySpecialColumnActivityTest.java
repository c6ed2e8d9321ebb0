/*
 * Seeds the server with two things: a my-tab menu entry whose scheme leads to the bought-columns
 * list, and one purchased column. The test then walks from home to the my tab, to that entry, to
 * the list, and on to the order detail. Each hop is a click whose started intent Robolectric
 * records, and the next activity is built from that intent. The list must show the column and its
 * author; the detail must show the column's title and the paid amount.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * My columns (job H7): the my tab's bought-columns entry lists the columns the user bought; a
 * row opens that column's order detail with what was paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MySpecialColumnActivityTest {

    @Test
    public void boughtColumnsListAndOpen() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The test finds and clicks this entry by its main_title text; its scheme is what must
        // route the click to MySpecialColumnActivity.
        server.store().put("ucenter_menu", new JSONObject().put("id", "buys").put("main_title", "我的专栏")
                .put("scheme", "baidulazymelon://my/buyslist"));
        // The purchase nests the column's title and price under column_info and the author's name
        // under author_info. The list is expected to show Cooking 101 and Chef Li, and the detail
        // 9.90.
        server.store().put("column_purchase", new JSONObject().put("id", "c1")
                .put("column_info", new JSONObject().put("title", "Cooking 101").put("chapter_num", 12).put("mthid", "c1")
                        .put("pay_money", "9.90"))
                .put("currency_type", "1").put("order_status", "1")
                .put("author_info", new JSONObject().put("title", "Chef Li").put("third_id", "u7")));
        // Selecting the tab at index 2 opens the my tab, where the seeded menu entry should
        // appear.
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        // The menu entry shows only after the tab has loaded, so the test polls for it.
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的专栏") != null, 20_000));
        HaokanStart.click(tab, "我的专栏");
        // The click launches nothing for real; the recorded intent is where the scheme was
        // resolved to.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MySpecialColumnActivity.class.getName(), intent.getComponent().getClassName());

        MySpecialColumnActivity page = Robolectric.buildActivity(MySpecialColumnActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The list fetches the purchases after setup, so the test waits for the title; the author
        // is then checked without a wait.
        assertTrue("the column shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Cooking 101") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Chef Li"));
        HaokanStart.click(root, "Cooking 101");
        // Tapping the row's title text is what opens the order detail.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MySpecialColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        MySpecialColumnDetailActivity order = Robolectric.buildActivity(MySpecialColumnDetailActivity.class, detail).setup().get();
        View orderRoot = order.getWindow().getDecorView();
        assertNotNull(HaokanStart.find(orderRoot, "Cooking 101"));
        // The paid amount must appear exactly as pay_money held it, with both decimals.
        assertNotNull(HaokanStart.find(orderRoot, "9.90"));
    }
}
