/*
 * Shortly after a scroll-back, auto-plays the video at a given adapter position if the page is
 * visible, tagged with the poster's pageTag.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;

public class ScrollBackItemRunnable implements Runnable {

    private final ScrollBackRunnable scrollBack;
    private final int position;

    public ScrollBackItemRunnable(ScrollBackRunnable scrollBackRunnable, int index) {
        this.scrollBack = scrollBackRunnable;
        this.position = index;
    }

    @Override
    public void run() {
        if (TelevisionChannelAct.isPageVisible(scrollBack.channelAct)) {
            // The helper receives a position relative to the first visible item; for example,
            // adapter position 2 with first visible 1 gives offset 1.
            int offset = position - TelevisionChannelAct.getLayoutManager(scrollBack.channelAct).findFirstVisibleItemPosition();
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            state.pageTag = scrollBack.pageTag;
            TelevisionChannelAct.getPlayHelper(scrollBack.channelAct).autoPlayHolderAt(offset, state, TelevisionChannelAct.getRecyclerView(scrollBack.channelAct));
        }
    }
}
