/*
 * Finds a video near the top of the feed to return to. It scrolls the list there smoothly, then
 * posts a ScrollBackItemRunnable 100 ms later to auto-play it. With an empty keyword the first
 * video item qualifies; otherwise only a VideoDBEntity whose vid equals the keyword does.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

import java.util.ArrayList;

public class ScrollBackRunnable implements Runnable {

    /**
     * Left package-visible, together with pageTag, so ScrollBackItemRunnable can read them.
     */
    final TelevisionChannelAct channelAct;
    private final String keyword;
    final PageTag pageTag;

    public ScrollBackRunnable(TelevisionChannelAct channelAct, String keyword, PageTag pageTag) {
        this.channelAct = channelAct;
        this.keyword = keyword;
        this.pageTag = pageTag;
    }

    @Override
    public void run() {
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) TelevisionChannelAct.getFeedAdapter(channelAct).getData();
        // A value of -1 means no target. It stays so when the list is null or empty, or when the
        // search ends without a match, and then nothing scrolls.
        int toIndex = -1;

        // Only the first three items are checked; a paid column video or an excellent item ends the search
        if (null != list && !list.isEmpty()) {
            int size = Math.min(3, list.size());
            for (int index = 0; index < size; index++) {
                FeedEntity entity = list.get(index);
                // Items whose style is neither VIDEO nor EXCELLENT are passed over and the search
                // goes on.
                if (entity.getStyle() == Style.VIDEO) {
                    if (TextUtils.isEmpty(keyword)
                            || ((entity instanceof VideoDBEntity)
                            && TextUtils.equals(((VideoDBEntity) entity).vEntity.vid, keyword))) {
                        // With the auto-play style off, a matching pay_column_video stops the
                        // search with no target set.
                        if (!AutoPlayHelper.isAutoPlayStyleOn() && "pay_column_video".equals(entity.tplName)) {
                            break;
                        }
                        toIndex = index;
                        break;
                    }
                } else if (entity.getStyle() == Style.EXCELLENT) {
                    break;
                }
            }
        }

        if (toIndex > -1) {
            TelevisionChannelAct.getRecyclerView(channelAct).smoothScrollToPosition(toIndex);
            TelevisionChannelAct.getUiHandler(channelAct).postDelayed(new ScrollBackItemRunnable(this, toIndex), 100L);
        }
    }
}
