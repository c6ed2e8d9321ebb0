/*
 * Posted on the my tab's view by addTab, this reads that tab's center point in window coordinates
 * and hands it to FeedInteractionTracker.
 */
package com.baidu.haokan.app.feature.home;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.view.bottombar.TabItemView;

public class MyTabRunnable implements Runnable {
    public final BottomBarManager owner;
    public final HomeTabItem tabItem;

    public MyTabRunnable(BottomBarManager owner, HomeTabItem tabItem) {
        this.owner = owner;
        this.tabItem = tabItem;
    }

    @Override
    public void run() {
        final TabItemView tab = tabItem.tabView;
        int[] xy = new int[2];
        tab.getLocationInWindow(xy);
        // Example: a tab at window x 600 with measured width 121 gives x 660, since integer
        // division drops the half pixel.
        int x = xy[0] + tab.getMeasuredWidth() / 2;
        int y = xy[1] + tab.getMeasuredHeight() / 2;
        FeedInteractionTracker.getInstance().setMyTabCenter(x, y);
    }
}
