/*
 * When run, clears the icon state of the tab view given at construction, so a caller can reset one
 * specific tab item.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.view.bottombar.TabItemView;

public class HomeActivity$HomeLocalReceiver$2 implements Runnable {
    public final HomeActivity.HomeLocalReceiver owner;
    public final TabItemView tabItem;

    public HomeActivity$HomeLocalReceiver$2(HomeActivity.HomeLocalReceiver homeLocalReceiver, TabItemView tabItemView) {
        this.owner = homeLocalReceiver;
        this.tabItem = tabItemView;
    }

    @Override
    public void run() {
        this.tabItem.clearIconState();
    }
}
