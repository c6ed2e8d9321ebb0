package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelActPullTest;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeMyListActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The 关注 tab's followed page (job H7): the bottom bar's 关注 opens DynamicHomeAct, whose
 * subscribe page (SubscribeChannelAct) asks which authors the user follows, then shows their
 * videos and picture posts; a video's title opens its detail page, and a tap through the window on
 * the followed author's picture or name (under the picture) at the list's top opens the author's
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeChannelActTest {

    @Test
    public void followedAuthorsVideosShowAndOpen() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Chef Li"));
        server.store().put("follows", new JSONObject().put("id", "a1"));
        server.store().put("feed", new JSONObject().put("id", "f1").put("channel", "follow")
                .put("content", new JSONObject().put("vid", "f1").put("title", "Noodles at noon")
                        .put("source_name", "Chef Li").put("appid", "a1").put("duration", "95")
                        .put("video_src", server.baseUrl() + "f1.mp4")));
        server.store().put("feed", new JSONObject().put("id", "p1").put("channel", "follow").put("tplName", "dynamic_pictext")
                .put("content", new JSONObject().put("nid", "p1").put("title", "Fresh dumplings")
                        .put("source_name", "Chef Li").put("appid", "a1")));

        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        View bar = root.findViewById(R.id.home_tab_layout);
        assertTrue("the bottom bar shows", waitFor(() -> find(bar, "关注") != null, 20_000));
        click(bar, "关注");
        assertTrue("the followed video shows", waitFor(() -> find(root, "Noodles at noon") != null, 30_000));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // pages the start opened
        }
        click(root, "Noodles at noon");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f1", detail.getStringExtra("vid"));

        // The followed author's head, at the list's top: the picture with the name under it, and a
        // tap on either opens the author's page.
        View name = find(root, "Chef Li");
        View picture = ((View) name.getParent()).findViewById(R.id.author_imageView);
        int[] nameAt = new int[2];
        int[] pictureAt = new int[2];
        name.getLocationOnScreen(nameAt);
        picture.getLocationOnScreen(pictureAt);
        assertTrue("the name lies under the picture", nameAt[1] >= pictureAt[1] + picture.getHeight());
        for (View tapped : new View[]{picture, name}) {
            HaokanStart.tap(tapped);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertNotNull("a tap opens the author's page", page);
            assertEquals(UgcActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("a1", page.getStringExtra("appid"));
        }
        // The tile after the heads reads 查看全部关注, and a tap on it opens the followed list.
        View all = find(root, "查看全部关注");
        assertNotNull("the view-all tile shows its word", all);
        HaokanStart.tap(all);
        assertEquals(SubscribeMyListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = root.findViewById(R.id.fragment_list_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("the followed author's picture post shows", waitFor(() -> find(root, "Fresh dumplings") != null, 10_000));
    }

    /**
     * A user who follows nobody gets the recommended authors (a page with more to come); at the
     * list's end the next page joins it.
     */
    @Test
    public void recommendedAuthorsLoadMoreAtTheListsEnd() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().remove("follows", "a1"); // the user follows nobody (the other case follows a1)
        for (int i = 1; i <= 10; i++) {
            server.store().put("authors", new JSONObject().put("id", "r" + i).put("name", "Author " + i).put("tag", "Cooks"));
        }
        View root = HaokanStart.home().getWindow().getDecorView();
        View bar = root.findViewById(R.id.home_tab_layout);
        assertTrue("the bottom bar shows", waitFor(() -> find(bar, "关注") != null, 20_000));
        click(bar, "关注");
        // Pulled down, the page asks afresh (a page opened earlier in this run keeps its list).
        assertTrue("the page shows", waitFor(() -> HaokanStart.shown(root, R.id.fragment_ptr_frame) != null, 20_000));
        IndexChannelActPullTest.pull(HaokanStart.shown(root, R.id.fragment_ptr_frame));
        assertTrue("the recommended authors show", waitFor(() -> find(root, "Author 1") != null, 30_000));
        RecyclerView list = root.findViewById(R.id.fragment_list_view);
        int firstPage = list.getAdapter().getItemCount();
        assertTrue("the next page of authors shows", waitFor(() -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() > firstPage;
        }, 30_000));
    }
}
