/*
 * Seeds two posts and opens my dynamics page by the same menu path as the listing tests. It then
 * deletes the second post through its more button and the share panel's delete entry. Success is
 * checked in order: the success toast, the store left holding only d1, and d2's row leaving the
 * list while d1's stays.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * Deleting a dynamic (job H7): on my dynamics page, a post's more button opens the share panel,
 * whose delete entry deletes the post on the server (video/v1/delete); the post leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyDynamicDeleteTest {

    @Test
    public void deleteFromTheSharePanel() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "dyn").put("main_title", "我的动态")
                .put("scheme", "baidulazymelon://my/dynamic"));
        // The two posts differ only by id suffix, so d1 and d2 get distinct vids (vd1, vd2),
        // titles and author names; each content's nid equals its record id.
        for (String id : new String[] {"d1", "d2"}) {
            server.store().put("dynamic", new JSONObject().put("id", id).put("tplName", "subscribe")
                    .put("content", new JSONObject().put("nid", id).put("vid", "v" + id).put("title", "Post " + id)
                            .put("source_name", "Poster " + id).put("duration", "75")));
        }
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的动态") != null, 20_000));
        HaokanStart.click(tab, "我的动态");
        Intent intent = shadowOf(home).getNextStartedActivity();
        MyDynamicActivity page = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Waiting for the second post's author also waits for the list to load, so the row lookup
        // below cannot miss it.
        assertTrue("the posts show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Poster d2") != null, 20_000));

        // The climb starts at d2's author text and stops at the first ancestor that holds a
        // more_img. That ancestor is d2's own row, since the list holding both rows sits further
        // up.
        View row = HaokanStart.find(root, "Poster d2");
        while (row.findViewById(R.id.more_img) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.more_img).performClick();
        // The share panel is a PopupWindow, which Robolectric records on the application's shadow
        // rather than in the page's window.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the share panel opens", panel);
        // The delete entry is looked up inside the panel's own content view and clicked directly.
        HaokanStart.shown(panel.getContentView(), R.id.delete_container).performClick();

        // The expected text is read from resources, so the check follows any change to the string.
        String done = page.getString(R.string.center_my_dynamic_delete_success);
        // The toast is a custom one, matched by its text in the view with id toast_text.
        assertTrue("deleted", HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(done, R.id.toast_text), 20_000));
        assertNull(server.store().get("dynamic", "d2"));
        // Exactly one dynamic record, d1, may remain after the delete.
        assertEquals(1, server.store().all("dynamic").length());
        // The row may drop out after the toast, so its absence is polled rather than checked once.
        assertTrue("the post leaves the list", HaokanStart.waitFor(() -> HaokanStart.find(root, "Poster d2") == null, 20_000));
        assertNotNull(HaokanStart.find(root, "Poster d1"));
    }
}
