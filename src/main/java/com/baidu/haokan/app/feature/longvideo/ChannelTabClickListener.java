/*
 * Handles clicks on the channel tab strip. A tap on the tab already shown broadcasts an index
 * refresh. Every click updates the static channel id, notifies the theme manager when the id
 * changed, and sends a click log with the URL-encoded channel title and channel id.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.UrlUtils;

public class ChannelTabClickListener implements NewsPagerSlidingTabStrip.TabClickListener {
    public final LongVideoAct owner;

    public ChannelTabClickListener(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void onTabClick(View view, int position) {
        // The current item is read before anything else here, so only a repeat tap on the visible
        // tab sends the refresh broadcast.
        if (this.owner.mViewPager.getCurrentItem() == position) {
            Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
        }
        IndexChannelEntity indexChannelEntity = this.owner.channelList.get(position);
        String previousChannelId = LongVideoAct.currentChannelId;
        LongVideoAct.currentChannelId = indexChannelEntity.getChannelId();
        // TextUtils.equals also treats two nulls as equal, so a tap on the same channel leaves the
        // theme alone.
        if (!TextUtils.equals(previousChannelId, LongVideoAct.currentChannelId)) {
            ThemeManager2.getInstance().notifyThemeChanged();
        }
        KPILog.sendClickLog("tag", UrlUtils.encodeUrl(indexChannelEntity.getChannelTitle()), this.owner.mPageTab, indexChannelEntity.getChannelId());
    }
}
