package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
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
 * videos and posts; a video's title opens its detail page; a post's comment button, tapped in its
 * row, opens the post's detail.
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
        server.store().put("feed", new JSONObject().put("id", "p1").put("channel", "follow").put("tplName", "dynamic_pic_text")
                .put("content", new JSONObject().put("nid", "p1").put("title", "Fresh dumplings")
                        .put("source_name", "Chef Li").put("appid", "a1").put("thread_id", "p1")));
        server.store().put("feed", new JSONObject().put("id", "f1").put("channel", "follow")
                .put("content", new JSONObject().put("vid", "f1").put("title", "Noodles at noon")
                        .put("source_name", "Chef Li").put("appid", "a1").put("duration", "95")
                        .put("video_src", server.baseUrl() + "f1.mp4")));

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

        View post = find(root, "Fresh dumplings");
        while (!(post.getParent() instanceof RecyclerView)) {
            post = (View) post.getParent();
        }
        View comment = (View) find(post, "评论").getParent();
        assertTrue("the post's comment button on the screen", onScreen(comment));
        int[] at = new int[2];
        comment.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + comment.getWidth() / 2f, at[1] + comment.getHeight() / 2f, 0));
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
