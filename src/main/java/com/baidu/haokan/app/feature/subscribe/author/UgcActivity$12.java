/*
 * Keeps the author page's tabs and the playing video in step with the ViewPager. While the user
 * drags, page scroll offsets move the video by the same pixel amount. Selecting a page records the
 * index in the activity, hides the pinned tab strip, sends an access log for the tab's tag and
 * hides the video unless back-play mode is on. isDragging and mVideoView are set when a drag
 * starts and cleared on selection or idle, which limits video moves to user drags.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ViewUtils;

import org.json.JSONObject;

public class UgcActivity$12 implements ViewPager.OnPageChangeListener {

    public HkVideoView mVideoView;

    public final UgcActivity activity;

    /**
     * True from the start of a drag until a page is selected, so settling scrolls after selection
     * do not move the video.
     */
    public boolean isDragging;

    public UgcActivity$12(UgcActivity activity) {
        this.activity = activity;
        isDragging = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isDragging) {
            // Example: at page 2, a drag toward page 1 reports position 1; with offset 700 and a
            // feed item width of 1080, the video moves by -380.
            if (activity.currentPageIndex != position) {
                // 向左划时，position为position-1对应的页面(此时动画只执行了一半)，所以offset应该是与position-1对应的offset
                // 需要换算为offsetPixels - pageWidth
                positionOffsetPixels -= ViewUtils.getFeedItemWidth();
            }
            if (mVideoView != null) {
                mVideoView.moveVideoByOffset(positionOffsetPixels);
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPageIndex = position;
        JSONObject extData = new JSONObject();
        // Any exception in the logging, such as from the JSON put, skips the remaining logs, but
        // the video and tips handling below still runs.
        try {
            extData.put("author_id", activity.mAuthorEntity.id);
            activity.mTabLayoutContainerTemp.setVisibility(View.GONE);
            if (activity.mTitleTags[activity.currentPageIndex].equals("topic")) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
            }
            // The dynamic and pay_column tabs are logged only on their first selection, via flags
            // on the activity; the other tags log on every selection.
            if (activity.mTitleTags[activity.currentPageIndex].equals("dynamic") && !activity.isDynamicShowed) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
                activity.isDynamicShowed = true;
            }
            if (activity.mTitleTags[activity.currentPageIndex].equals("pay_column") && !activity.isColumnShowed) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
                activity.isColumnShowed = true;
            }
            if (activity.mTitleTags[activity.currentPageIndex].equals("h5")) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
            }
            if (activity.mTitleTags[activity.currentPageIndex].equals("video")) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
            }
            if (activity.mTitleTags[activity.currentPageIndex].equals("ugc")) {
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
            }
            if (activity.mTitleTags[activity.currentPageIndex].equals("live")) {
                extData.put("videotype", "live");
                KPILog.sendAccessLog("authordetail", activity.mAuthorEntity.tabs.get(activity.currentPageIndex).tag, activity.mPageEntry, extData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVideoView = activity.getHkVideoView(false);
        // Only a video view with UI type 0 is hidden, and never in back-play mode.
        if (mVideoView != null && mVideoView.getUiType() == 0 && !HkVideoView.isBackPlayMode()) {
            mVideoView.hideVideoView();
        }
        isDragging = false;
        activity.hideNextTips();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            UgcActivity.isViewPagerScorlling = true;
            isDragging = true;
            mVideoView = activity.getHkVideoView(false);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            UgcActivity.isViewPagerScorlling = false;
            mVideoView = null;
        }
    }
}
