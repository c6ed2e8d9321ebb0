/*
 * Runnable that asks its TelevisionUtils instance to auto-play the item at a fixed adapter
 * position through autoPlayHolderAt. When checkPlaying is false, it first returns early if the
 * current HkVideoView reports isAdFlagC.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

public class TelevisionUtils$2 implements Runnable {
    public final TelevisionUtils this$0;
    public final boolean val$checkPlaying;
    public final int val$position;
    public final LinearLayoutManager val$layoutManager;
    public final RecyclerView val$recyclerView;

    public TelevisionUtils$2(final TelevisionUtils this$0, final boolean val$checkPlaying, final int val$position, final LinearLayoutManager val$layoutManager, final RecyclerView val$recyclerView) {
        this.this$0 = this$0;
        this.val$checkPlaying = val$checkPlaying;
        this.val$position = val$position;
        this.val$layoutManager = val$layoutManager;
        this.val$recyclerView = val$recyclerView;
    }

    @Override
    public void run() {
        if (!this.val$checkPlaying) {
            final HkVideoView hkVideoView8 = this.this$0.getHkVideoView();
            if (hkVideoView8 != null && hkVideoView8.isAdFlagC()) {
                return;
            }
        }
        // autoPlayHolderAt takes a position counted from the first visible item, read when the
        // runnable runs: adapter position 7 with item 5 first visible gives 2.
        final int position = this.val$position - this.val$layoutManager.findFirstVisibleItemPosition();
        final IndexPageState pageState = new IndexPageState();
        // A new page state marked as loaded is built on every run.
        pageState.loaded = true;
        this.this$0.autoPlayHolderAt(position, pageState, this.val$recyclerView);
    }
}
