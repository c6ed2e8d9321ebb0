/*
 * Auto-play callback that holds a TelevisionUtils instance together with a RecyclerView, its
 * layout manager and a channel id, and turns each onAutoPlay into a playEntityAt call on that
 * instance.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;

public class TelevisionUtils$1 implements IndexFeedLogic.VideoAutoPlayCallback {
    public final TelevisionUtils this$0;
    public final RecyclerView val$recyclerView;
    public final LinearLayoutManager val$layoutManager;
    public final String val$channelId;

    public TelevisionUtils$1(final TelevisionUtils televisionUtils, final RecyclerView val$recyclerView, final LinearLayoutManager val$layoutManager, final String val$channelId) {
        this.this$0 = televisionUtils;
        this.val$recyclerView = val$recyclerView;
        this.val$layoutManager = val$layoutManager;
        this.val$channelId = val$channelId;
    }

    @Override
    public void onAutoPlay(final VideoEntity videoEntity, final int position, final boolean autoPlay) {
        // The incoming autoPlay flag is not passed on; playEntityAt receives false in its place,
        // along with the stored list, layout manager and channel id.
        this.this$0.playEntityAt(videoEntity, position, false, this.val$recyclerView, this.val$layoutManager, this.val$channelId);
    }
}
