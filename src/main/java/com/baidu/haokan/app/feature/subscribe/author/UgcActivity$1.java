/*
 * Tracks the collapsing header's scroll on the author page. Each offset change from the
 * AppBarLayout becomes a pixel delta for the video view and drives the nav bar color. It also
 * decides whether a pinned copy of the tab strip is shown once the header is fully collapsed.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;
import com.google.android.material.appbar.AppBarLayout;

public class UgcActivity$1 implements AppBarLayout.OnOffsetChangedListener {
    public final UgcActivity activity;
    public int lastOffset;

    public UgcActivity$1(UgcActivity activity) {
        this.activity = activity;
        this.lastOffset = 0;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (activity.isDetailShow()) {
            return;
        }

        // The offset runs from 0 down to minus the scroll range, so moving from 0 to -30 gives dY
        // 30. lastOffset is not updated while detail is shown, so the first delta afterwards spans
        // that whole gap.
        int dY = lastOffset - i;
        activity.updateVideoViewPosition(dY);
        lastOffset = i;
        activity.changeNavBarColor(i);
        int mRange = activity.mAppBarLayout.getTotalScrollRange();
        if (Math.abs(i) == mRange) {
            activity.mIsScrollTop = true;
            if (activity.isDynamicPage()) {
                activity.mTabLayoutContainerTemp.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mTabLayoutContainerTemp.getLayoutParams();
                activity.statusBarHeight = ScreenManager.get().getStatusBarHeight();
                params.topMargin = DisplayUtils.dip2pix(activity.mContext, 44) + activity.statusBarHeight;
                activity.mTabLayoutContainerTemp.setLayoutParams(params);
                activity.bringNavAndTabToFront();
            } else {
                activity.mTabLayoutContainerTemp.setVisibility(View.GONE);
            }

        } else {
            activity.mIsScrollTop = false;
            activity.mTabLayoutContainerTemp.setVisibility(View.GONE);
        }
    }
}
