/*
 * Seeds the television channel with a tab-bar item holding two tabs (two channels, then one), a
 * highlights item and two videos. The test opens the channel from the index tab's channel bar by
 * way of the channel just before it, then checks the first load and the feed request's tag. It
 * also checks the highlights row, switching tabs in the tab bar, the channel button's size, and
 * scrolling to the second video. page() reads the sub-channel page the tab-bar pager shows now,
 * and tab() and channel() build the JSON that the tab-bar item carries.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.tap;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionSubChannelPage;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The television channel (job H6): a tap on 电视 in the index tab's channel bar opens its page,
 * which asks the server for the television feed and shows its videos, its tab-bar row (a tap on a
 * tab shows that tab's channels) and its highlights row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class TelevisionChannelActTest {

    @Test
    public void channelBarOpensTheTelevisionFeed() throws Exception {
        HaokanServer server = HaokanServer.get();
        // 央视 holds c1 and c2 and 卫视 holds only c3, so the channel counts of 2 and 1 checked below
        // come from here.
        JSONArray tabs = new JSONArray()
                .put(tab("t1", "央视", channel("c1", "CCTV-1"), channel("c2", "CCTV-2")))
                .put(tab("t2", "卫视", channel("c3", "Star TV")));
        server.store().put("feed", new JSONObject().put("id", "tvbar").put("channel", "television")
                .put("tplName", "telecastTabbar").put("type", "telecastTabbar")
                .put("content", new JSONObject().put("tv_tab_list", tabs)));
        server.store().put("feed", new JSONObject().put("id", "tvhl").put("channel", "television")
                .put("tplName", "telecastHighlights").put("type", "telecastHighlights")
                .put("content", new JSONObject().put("title", "Best of the week")));
        JSONObject content = new JSONObject().put("vid", "tv1").put("title", "TV show 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "tv1.mp4");
        server.store().put("feed", new JSONObject().put("id", "tv1").put("channel", "television").put("content", content));
        server.store().put("feed", new JSONObject().put("id", "tv2").put("channel", "television").put("content",
                new JSONObject().put("vid", "tv2").put("title", "TV show 2").put("duration", "80")
                        .put("video_src", server.baseUrl() + "tv2.mp4")));

        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "电视") != null, 20_000));
        // Before any tap the television video must not be on screen yet.
        assertNull(find(root, "TV show 1"));
        // Through the channel before it, as a user goes along the bar: the pager lays 电视's page out
        // beside it, so its first load opens the refresh header, which the feed's answer closes.
        View tvTab = find(root, "电视");
        ViewGroup channels = (ViewGroup) tvTab.getParent();
        // Clicks the bar's child just before 电视. If 电视 were the bar's first child, getChildAt(-1)
        // would give null and the click would throw.
        channels.getChildAt(channels.indexOfChild(tvTab) - 1).performClick();
        HaokanStart.drawFrame(root);
        // Waits on a condition that never holds, only for the time it spends, so the neighbouring
        // page can start its first load.
        waitFor(() -> false, 1_000);
        click(root, "电视");
        assertTrue("the television page shows its video", waitFor(() -> find(root, "TV show 1") != null, 30_000));
        // Compares the first row's top with the top bar's bottom in window coordinates. For
        // example, a bar at y 0 with height 150 px needs the first row at exactly 150, which holds
        // only once the refresh header has closed.
        assertTrue("the refresh header closes: the rows start under the top bar", waitFor(() -> {
            View row = find(root, "TV show 1");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // Takes the list's first laid-out child rather than the video's own row, because it is
            // the topmost row that must start right under the bar.
            row = ((RecyclerView) row.getParent()).getChildAt(0);
            int[] at = new int[2];
            int[] bar = new int[2];
            row.getLocationInWindow(at);
            home.getTopBar().getLocationInWindow(bar);
            return at[1] == bar[1] + home.getTopBar().getHeight();
        }, 10_000));
        // The request sent to telecast/index must carry television as its tag parameter.
        assertEquals("television", asked("telecast/index").find("tag"));
        assertTrue("the highlights row shows", waitFor(() -> find(root, "Best of the week") != null, 10_000));

        ViewPager pager = (ViewPager) root.findViewById(R.id.tv_viewpager);
        // dataSource.tvTabName names the tab whose channels the current page shows.
        assertEquals("the tab bar shows the first tab's channels", "央视", page(pager).dataSource.tvTabName);
        assertTrue(waitFor(() -> page(pager).channelRecycler.getChildCount() == 2, 10_000));
        View second = find(root, "卫视");
        assertTrue("the tab bar shows its tabs", find(root, "央视") != null && second != null);
        // A phone draws a frame, which ends the channel pager's smooth scroll to 电视
        // (ViewPager.computeScroll); the tests' legacy drawing draws none.
        HaokanStart.drawFrame(root);
        tap(second);
        assertTrue("a tap on 卫视 shows its channel", waitFor(() -> "卫视".equals(page(pager).dataSource.tvTabName)
                && page(pager).channelRecycler.getChildCount() == 1, 10_000));
        // After the switch, the adapter's first entry must be 卫视's only channel, c3 from the
        // seeded tabs.
        assertEquals("c3", page(pager).channelAdapter.entities.get(0).tvChannelId);
        View button = page(pager).channelRecycler.getChildAt(0).findViewById(R.id.tv_channel_btn);
        assertTrue("its channel's button shows", onScreen(button));
        float dp = button.getResources().getDisplayMetrics().density;
        // The xxhdpi qualifier gives a density of 3, so the button must measure at least 216 by
        // 120 px.
        assertTrue("as large as a button, not as its 8 px picture", button.getWidth() >= 72 * dp && button.getHeight() >= 40 * dp);

        // Climbs from the tab-bar pager to the RecyclerView that holds it, the feed list, so the
        // scroll below moves the feed and not a nested list.
        View list = pager;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        assertTrue("the second video shows", waitFor(() -> find(root, "TV show 2") != null, 10_000));
    }

    /**
     * Finds the pager child tagged with the current item's index. It returns null when no child
     * carries that tag, and the cast throws if that child is not a TelevisionSubChannelPage.
     */
    private static TelevisionSubChannelPage page(ViewPager pager) {
        return (TelevisionSubChannelPage) pager.findViewWithTag(pager.getCurrentItem());
    }

    /**
     * Builds one tab with its id, its name and its channels, kept in the order given.
     */
    private static JSONObject tab(String id, String name, JSONObject... channels) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject channel : channels) {
            list.put(channel);
        }
        return new JSONObject().put("tab_id", id).put("tv_tab_name", name).put("tv_channel_list", list);
    }

    /**
     * The icon url points at the test server, for example its base url followed by c1.png for
     * channel c1.
     */
    private static JSONObject channel(String id, String name) throws Exception {
        return new JSONObject().put("tv_channel_id", id).put("tv_channel_name", name)
                .put("tv_icon_url", HaokanServer.get().baseUrl() + id + ".png");
    }
}
