/*
 * Follows ViewPager movement for LongVideoAct. It records scroll direction from successive pixel
 * offsets. When a page is selected, it updates the shared page index and static channel id and
 * asks the theme manager to refresh if the channel changed. It then sends the page-shown log again
 * and offers the page to the back-feed check. The isDragging flag stops onPageScrolled from
 * running that check while the user drags, until the next selection.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.rm.utils.LogUtils;

public class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LongVideoAct owner;
    public boolean isDragging;

    public ChannelPageChangeListener(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
        this.isDragging = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the page has settled, so only non-zero offsets set the direction.
        // For example, 120 pixels after 80 gives forward.
        if (positionOffset != 0.0f) {
            this.owner.isScrollingForward = this.owner.lastScrollOffset < positionOffsetPixels;
        }
        this.owner.lastScrollOffset = positionOffsetPixels;
        if (!this.isDragging) {
            LongVideoAct.clearBackFeed(this.owner, position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.info("LongVideoFragment", "---- onPageSelected : " + position);
        this.owner.currentPageIndex = position;
        this.owner.pagerAdapter.selectPage(position);
        IndexChannelEntity entity = this.owner.channelList.get(position);
        String previousChannelId = LongVideoAct.currentChannelId;
        LongVideoAct.currentChannelId = entity.getChannelId();
        if (!TextUtils.equals(previousChannelId, LongVideoAct.currentChannelId)) {
            ThemeManager2.getInstance().notifyThemeChanged();
        }
        LongVideoAct.resetLogStateOf(this.owner);
        this.isDragging = false;
        LongVideoAct.clearBackFeed(this.owner, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 and 0 are ViewPager's dragging and idle states. The static isPageDragging clears on
        // idle, but isDragging stays true until onPageSelected.
        if (state == 1) {
            LongVideoAct.isPageDragging = true;
            this.isDragging = true;
        } else if (state == 0) {
            LongVideoAct.isPageDragging = false;
        }
    }
}
