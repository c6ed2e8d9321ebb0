/*
 * Builds a pager in the constructor and inserts it behind the root's other children. setVideos
 * creates or extends the pager's adapter. activateCurrent marks only the current page's
 * VideoFragment active, and only while resumed. It runs on page selection, after setCurrentItem
 * and on each lifecycle event. Because resumed starts false, nothing is active until ON_RESUME
 * arrives.
 */
package com.lorvidor.elvetor.myvideo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle.Event;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

/**
 * The pager of MyVideoActivity: one VideoFragment a video, the page in front plays. It puts its
 * pager at the back of the activity's root view.
 */
public class VideoPlayerView {
    private final MyVideoActivity activity;
    private final MyVideoViewPagerHorizontal pager;
    private MyVideoPagerAdapter adapter;
    /**
     * Only stored and returned here.
     */
    private Intent squareIntent;
    private boolean resumed;

    public VideoPlayerView(boolean preload, MyVideoActivity activity) {
        this.activity = activity;
        pager = new MyVideoViewPagerHorizontal(activity);
        // A pager built in code has no id, so a unique one is generated.
        pager.setId(View.generateViewId());
        pager.setOffscreenPageLimit(preload ? 1 : 0);
        pager.adjustTouchSlop();
        View root = activity.findViewById(R.id.root);
        // Falls back to the content frame when R.id.root is missing or not a ViewGroup.
        ViewGroup parent = root instanceof ViewGroup ? (ViewGroup) root
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // Index 0 puts the pager first among the children, so it is drawn behind them.
        parent.addView(pager, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activateCurrent();
            }
        });
    }

    public Fragment getCurrentFragment() {
        // Returns null before the first setVideos call.
        return adapter == null ? null : adapter.getFragment(pager.getCurrentItem());
    }

    public void setSquareIntent(Intent squareIntent) {
        this.squareIntent = squareIntent;
    }

    public Intent getSquareIntent() {
        return squareIntent;
    }

    public void setVideos(FragmentManager fm, List<VideoData> videos, boolean reset) {
        // A first call or a reset creates a new adapter holding only these videos. Otherwise the
        // videos are added to the current adapter. For example, [a,b] then [c] gives pages a, b,
        // c, and a later reset with [d] leaves only d.
        if (adapter == null || reset) {
            adapter = new MyVideoPagerAdapter(fm);
            adapter.addVideos(videos);
            pager.setAdapter(adapter);
        } else {
            adapter.addVideos(videos);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCurrentItem(int index, boolean smooth) {
        pager.setCurrentItem(index, smooth);
        // Posting runs activation on a later main-loop pass, after the pager has handled the
        // change.
        pager.post(this::activateCurrent);
    }

    private void activateCurrent() {
        if (adapter == null) {
            return;
        }
        // Every page is visited so the page that was active before is turned off. With pages 0 to
        // 2, page 1 current and resumed, the calls are false, true, false; once paused, all three
        // are false.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Pages not yet created give no VideoFragment and are skipped.
            Object page = adapter.getFragment(i);
            if (page instanceof VideoFragment) {
                ((VideoFragment) page).setActive(resumed && i == pager.getCurrentItem());
            }
        }
    }

    /** ON_RESUME lets the front page play, ON_PAUSE pauses it. */
    public void dispatchLifecycleEvent(Event event, String reason) {
        // Other events leave resumed unchanged but still rerun activation, and reason is not read.
        if (event == Event.ON_RESUME) {
            resumed = true;
        } else if (event == Event.ON_PAUSE) {
            resumed = false;
        }
        activateCurrent();
    }

    public void release() {
        if (adapter == null) {
            return;
        }
        // Releases the player of every created page, not just the current one.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object page = adapter.getFragment(i);
            if (page instanceof VideoFragment) {
                ((VideoFragment) page).releasePlayer();
            }
        }
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        pager.setOnTouchListener(listener);
    }

    /**
     * Returns null before the first setVideos call.
     */
    public VideoData getCurrentVideo() {
        return adapter == null ? null : adapter.getVideo(pager.getCurrentItem());
    }

    public View getContentView() {
        return pager;
    }
}
