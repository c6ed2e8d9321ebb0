package com.baidu.haokan.app.feature.index;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The home's channel tabs: the index page hands its header to the home's top bar, which
 * lies above the list player, so once the feed is dragged up and the playing card lies under the
 * tabs, a tap on 影视 through the window still opens that channel; 小视频, half under the bar's
 * right entry, opens by a tap on its middle (native graphics: the titles have their widths).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexTopBarTest {

    @Test
    public void channelTabsTakeTapsWhileACardPlaysUnderThem() throws Exception {
        HomeActivity home = HkVideoViewTest.playingV1();
        View root = home.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) HaokanStart.shown(root, R.id.fragment_index_recycler_view);
        list.scrollBy(0, 200);
        waitFor(() -> false, 1500);

        IndexAct index = home.getIndexFragment();
        View tab = HaokanStart.find(index.mTabStrip, "影视");
        assertTrue("the tab shows", HaokanStart.onScreen(tab));
        Rect tabAt = new Rect();
        Rect playerAt = new Rect();
        tab.getGlobalVisibleRect(tabAt);
        home.getHkVideoView().getGlobalVisibleRect(playerAt);
        assertTrue("the playing card lies under the tab", Rect.intersects(tabAt, playerAt));
        assertEquals(0, index.mViewPager.getCurrentItem());
        // A phone draws the window at each frame, and the drawing ends the tab strip's smooth scroll
        // to its tab (HorizontalScrollView.computeScroll); the tests draw no frame, so the scroll
        // would never end and the strip would take the tap as a stop of its fling.
        HaokanStart.drawFrame(root);

        long now = SystemClock.uptimeMillis();
        float x = tabAt.exactCenterX();
        float y = tabAt.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("影视 opens", waitFor(() -> index.mViewPager.getCurrentItem() != 0, 10_000));

        // 小视频 lies half under the right entry: a tap on its middle, beside the entry's buttons,
        // opens it.
        View mini = HaokanStart.find(index.mTabStrip, "小视频");
        int miniAt = ((ViewGroup) mini.getParent()).indexOfChild(mini);
        HaokanStart.drawFrame(root);
        HaokanStart.tap(mini);
        assertTrue("小视频 opens", waitFor(() -> index.mViewPager.getCurrentItem() == miniAt, 10_000));
    }
}
