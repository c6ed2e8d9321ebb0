/*
 * When run, clears the icon state of the activity's mTabIndex tab view, reaching the activity
 * through the owning HomeLocalReceiver.
 */
package com.baidu.haokan.app.activity;

public class HomeActivity$HomeLocalReceiver$1 implements Runnable {
    public final HomeActivity.HomeLocalReceiver owner;

    public HomeActivity$HomeLocalReceiver$1(HomeActivity.HomeLocalReceiver homeLocalReceiver) {
        this.owner = homeLocalReceiver;
    }

    @Override
    public void run() {
        this.owner.activity.mTabIndex.clearIconState();
    }
}
