/*
 * Runnable that calls playVisibleVideo for a list, passing its autoPlay flag and false, but only
 * if its channel is still the one in IndexAct.currentChannelId when it runs.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.IndexAct;

public class TelevisionUtils$4 implements Runnable {
    public final TelevisionUtils this$0;
    public final String val$channelId;
    public final RecyclerView val$recyclerView;
    public final LinearLayoutManager val$layoutManager;
    public final boolean val$autoPlay;

    public TelevisionUtils$4(final TelevisionUtils this$0, final String val$channelId, final RecyclerView val$recyclerView, final LinearLayoutManager val$layoutManager, final boolean val$autoPlay) {
        this.this$0 = this$0;
        this.val$channelId = val$channelId;
        this.val$recyclerView = val$recyclerView;
        this.val$layoutManager = val$layoutManager;
        this.val$autoPlay = val$autoPlay;
    }

    @Override
    public void run() {
        // The check is made at run time, so a channel switch after this runnable was created skips
        // the play; a null channel id skips the check and always plays.
        if (this.val$channelId == null || this.val$channelId.equals(IndexAct.currentChannelId)) {
            TelevisionUtils.playVisibleVideo(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$autoPlay, false, this.val$channelId);
        }
    }
}
