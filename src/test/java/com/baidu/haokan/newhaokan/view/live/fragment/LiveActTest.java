/*
 * Checks the live channel reached from the index channel bar. A live room stored in the
 * haokan_live feed must show by its author's name. A synthetic downward drag on the
 * pull-to-refresh frame must show the header's pull text from the string resources rather than a
 * raw key.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import in.srain.cube.views.ptr.PtrFrameLayout;

import standin.haokan.HaokanServer;

/**
 * The live tab (job H6): a tap on 直播 in the index tab's channel bar opens the live page, whose
 * live channel asks the server for its feed and shows the live rooms; a pull on it shows the pull
 * header's own words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveActTest {

    @Test
    public void channelBarOpensTheLiveFeed() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "l1").put("room_id", "101").put("title", "Live room 1")
                .put("author", "Anchor 1").put("live_status", "1").put("online_num", "12");
        // The channel is haokan_live, and tplName and type are both live, so the item belongs to
        // the live page's feed.
        server.store().put("feed", new JSONObject().put("id", "l1").put("channel", "haokan_live").put("tplName", "live")
                .put("type", "live").put("content", content));

        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "直播") != null, 20_000));
        click(root, "直播");
        assertTrue("the live page shows its room", waitFor(() -> find(root, "Anchor 1") != null, 30_000));

        View frame = find(root, "Anchor 1");
        // Climbs from the author's text view to the nearest enclosing PtrFrameLayout; the loop
        // expects one above it and has no stop at the window root.
        while (!(frame instanceof PtrFrameLayout)) {
            frame = (View) frame.getParent();
        }
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // Touches use window coordinates, so x is the frame's horizontal middle and each y is
        // offset from the frame's top at at[1]. The events go to the decor view, which routes them
        // down.
        float x = at[0] + frame.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        // Nine moves, at y = 20, 30 … 100 and timed t + y, drag the finger 90 px down from the
        // down point at 10.
        for (int y = 20; y <= 100; y += 10) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, at[1] + y, 0));
        }
        assertNotNull("the pull header's words", find(frame, home.getString(R.string.ptr_pull_to_refresh)));
        // Guards against the header showing the string key live_index_channel as its text.
        assertNull("no key as words", find(frame, "live_index_channel"));
        // The up event at t + 200 ends the gesture begun by the down event.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, at[1] + 100, 0));
    }
}
