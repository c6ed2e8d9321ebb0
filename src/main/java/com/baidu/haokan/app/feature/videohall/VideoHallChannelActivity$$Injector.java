/*
 * Binds three views of VideoHallChannelActivity: the tab strip, the pager and the title bar. It
 * looks each one up by id through the given Finder within the resource and stores it in the
 * matching public field.
 */
package com.baidu.haokan.app.feature.videohall;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.CanStopViewPager2;
import com.lorvidor.elvetor.R;

public class VideoHallChannelActivity$$Injector implements Injector<VideoHallChannelActivity> {

    /**
     * Inject resource to the view, the field.
     */
    @Override
    public void inject(VideoHallChannelActivity object, Object resource, Finder finder) {
        // Each cast assumes the layout uses that widget class for that id; a view of another type
        // throws ClassCastException here.
        object.mSlideTabStrip = (NewsPagerSlidingTabStrip) finder.findView(resource, R.id.channel_tap_strip);
        object.mViewPager = (CanStopViewPager2) finder.findView(resource, R.id.channel_view_pager);
        object.mTitleBar = (HkTitleBar) finder.findView(resource, R.id.titlebar);
    }
}
