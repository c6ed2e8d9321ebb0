/*
 * Connects a feed tab's list to the ad manager: it can register a refresh task for the tab,
 * records the current feed position, asks the manager to show ads there, and then loads ads with
 * the tab's stat info.
 */
package com.baidu.haokan.ad.feed;

import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.fc.devkit.ExpSwitch;

import java.util.List;

public class AdTabLoader {

    public AdTabLoader() {
    }

    /**
     * The task captures this list, so a later refresh works on the same list object.
     */
    public static void requestAds(final String tabId, final List<FeedEntity> list, final String tabName) {
        AdFeedManager.getInstance().setRefreshTask(tabId, new Runnable() {
            @Override
            public void run() {
                refreshTab(tabId, tabName, list);
            }
        });
    }

    /**
     * Passes true, so a refresh does not register another refresh task.
     */
    public static void refreshTab(String tabId, String tabName, List<FeedEntity> list) {
        applyTabAds(true, tabId, tabName, list);
    }

    public static void applyTabAds(boolean isRefresh, String tabId, String tabName, List<FeedEntity> list) {
        if (!isRefresh) {
            requestAds(tabId, list, tabName);
        }
        // The current index is read twice, once to record it and once to show ads at it.
        AdFeedManager.getInstance().setAdIndex(tabId, BbqFeedListManager.getInstance().getCurrentIndex());
        AdFeedManager.getInstance().showAdAt(tabId, list, BbqFeedListManager.getInstance().getCurrentIndex(), isRefresh);
        showTabAds(tabId, tabName, list);
    }

    public static void showTabAds(String mTabId, String mTabName, List<FeedEntity> list) {
        VideoStatInfo statInfo = new VideoStatInfo();
        // Marks the load as coming from the video list, together with the tab's name and id.
        statInfo.source = "videolist";
        if (ExpSwitch.isEnabled()) {
            statInfo.mPid = OrientationManager.getInstance().isFullScreen() ? "" : "";
        } else {
            statInfo.mPid = "";
        }
        statInfo.mTabName = mTabName;
        statInfo.mTabId = mTabId;
        AdFeedManager.getInstance().loadAds(mTabId, list, statInfo);
    }

}
