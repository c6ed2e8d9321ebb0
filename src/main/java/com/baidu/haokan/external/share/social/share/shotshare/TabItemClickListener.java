/*
 * Click handler bound to one tab index: it moves the layout's bar to that tab, highlights it,
 * records it as current and then notifies the layout's OnTabClickListener.
 */
package com.baidu.haokan.external.share.social.share.shotshare;

import android.view.View;

/**
 * 处理标签点击事件的监听器类
 */
public class TabItemClickListener implements View.OnClickListener {
    public final ShotShareTabLayout tabLayout;
    public final int position;
    public final View view;

    public TabItemClickListener(ShotShareTabLayout tabLayout, int position, View view) {
        this.tabLayout = tabLayout;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int position = this.position;
        // Offset 0 jumps the bar straight under this tab. The position is stored before the
        // callback, so getCurrentTabIndex called inside it returns the new tab.
        tabLayout.scroll(position, 0);
        ShotShareTabLayout.highlightTab(tabLayout, position);
        ShotShareTabLayout.setCurrentPosition(tabLayout, position);
        if (ShotShareTabLayout.getTabClickListener(tabLayout) != null) {
            ShotShareTabLayout.getTabClickListener(tabLayout).onTabClick(position, view);
        }
    }
}
