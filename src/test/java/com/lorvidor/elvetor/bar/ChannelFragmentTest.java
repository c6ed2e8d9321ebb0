/*
 * Joins bars through their +关注 button and checks the result across the bar screen's pages. The
 * first test goes from the main screen's 我的 tab into the bar screen. There it joins 猫咪吧, then
 * checks the 我的吧 and 最新 pages. The second builds the bar screen directly, recreates it, and joins
 * on whichever pager page is on screen. Rows are found by their title text, climbed up to the
 * list's row with rowOf, and tabs are pressed with raw touch events.
 */
package com.lorvidor.elvetor.bar;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** The bars' channel page: a hot bar joined with its +关注 shows as joined and on the 我的吧 page; the 最新 page lists the newest bars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelFragmentTest {
    /**
     * Shared by both tests; started once before them and stopped after them.
     */
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aHotBarJoinedShowsOnTheJoinedPage() {
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        ElvetorStart.tap(user.getView().findViewById(R.id.iv_search_bar));
        Intent open = ElvetorStart.started(main, BarSearchActivity.class, 10_000);
        assertNotNull("the search button opens the bars", open);

        BarSearchActivity bars = Robolectric.buildActivity(BarSearchActivity.class, open).setup().get();
        View root = bars.getWindow().getDecorView();
        // The longer 20_000 limit covers the first load of the hot list from the server.
        assertTrue("the hot bars come from the server", waitFor(() -> find(root, "猫咪吧") != null, 20_000));
        // find returns the view holding the title, so the row is climbed to first and the +关注
        // button is looked up only inside that row.
        View row = rowOf(find(root, "猫咪吧"));
        click(row, "+关注");
        // The row is looked up again on every poll, so a row view rebound after the join is still
        // the one read.
        assertTrue("the bar shows as joined", waitFor(() -> find(rowOf(find(root, "猫咪吧")), "已关注") != null, 20_000));

        // Pressed with raw down and up touches on the tab's text view, not with a performClick
        // call.
        tap(find(root, "我的吧"));
        assertTrue("the joined page lists the bar", waitFor(() -> {
            View joined = bars.findViewById(R.id.recycler_join);
            // isShown needs the list and all of its parents visible, so a list on a hidden page
            // does not pass.
            return joined != null && joined.isShown() && find(joined, "猫咪吧") != null;
        }, 20_000));
        assertFalse("as joined, not as a guess", bars.findViewById(R.id.join_empty).isShown());

        tap(find(root, "最新"));
        // The adapter's page at position 2, the third one; its view is taken once, before polling,
        // and reused on every check.
        View fresh = ((FragmentPagerAdapter) ((ViewPager) bars.findViewById(R.id.bar_pager)).getAdapter()).getItem(2).getView();
        assertTrue("the new page lists the newest bar first", waitFor(() -> {
            RecyclerView list = fresh.findViewById(R.id.recycler_list);
            // Child 0 is the first row laid out, so 夜跑吧 must be at the top of the list.
            return list.getChildCount() > 0 && find(list.getChildAt(0), "夜跑吧") != null;
        }, 20_000));
    }

    /**
     * After the screen is made again (a rotation), a hot bar joined with its +关注 shows as joined.
     * Native graphics: a sandbox of its own, so the program's start in the case above stays the
     * first in its sandbox.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterARotationAHotBarJoinedShowsAsJoined() {
        ActivityController<BarSearchActivity> screen = Robolectric.buildActivity(BarSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BarSearchActivity.class)).setup();
        // recreate destroys the activity and builds a new instance from its saved state, so the
        // pager is read from screen.get() afterwards.
        screen.recreate();
        ViewPager pages = screen.get().findViewById(R.id.bar_pager);
        assertTrue("the hot page lists the bars", waitFor(() -> find(shown(pages), "狗狗吧") != null, 20_000));
        click(rowOf(find(shown(pages), "狗狗吧")), "+关注");
        assertTrue("the bar shows as joined", waitFor(() -> find(rowOf(find(shown(pages), "狗狗吧")), "已关注") != null, 20_000));
    }

    /** The pager's page on screen. */
    private static View shown(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // ViewPager lays its pages side by side and scrolls to the current one. With
            // 1080-pixel pages on item 1, that page's left edge and scrollX are both 1080.
            // Off-screen pages stay children, so the page must be found by its position, not by
            // its child index.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        // Null when no page's left edge lines up with the scroll, as during a scroll or before any
        // page exists.
        return null;
    }

    private static void tap(View tab) {
        // Both events land at the view's own (0,0), inside its bounds. View's touch handling turns
        // a down followed by an up into a click, and it posts that click to the main looper.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        // The view must sit inside a RecyclerView; otherwise the climb reaches a parent that is
        // not a View, and the cast or the next step fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // The returned view is the direct child of the RecyclerView, which is the whole row.
        return view;
    }
}
