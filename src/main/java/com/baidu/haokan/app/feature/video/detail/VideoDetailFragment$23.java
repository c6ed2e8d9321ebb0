/*
 * Touch-intercept hook for the swipe-back layout that hands each event to the fragment's
 * handleTouch; its boolean result decides whether the layout intercepts the gesture.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.MotionEvent;

import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;

public class VideoDetailFragment$23 implements SwipeBackLayout.OnInterceptTouchListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$23(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        return VideoDetailFragment.handleTouch(this.videoFragment, event);
    }
}
