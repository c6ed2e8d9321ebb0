/*
 * Puts the parsed hot-word list into the search header once HotWordListener's delay, set by the
 * banner duration, has passed.
 */
package com.baidu.haokan.app.feature.longvideo;

import java.util.List;

public class DelayedRelationRunnable implements Runnable {
    public final HotWordListener listener;
    public final List relationList;

    public DelayedRelationRunnable(final HotWordListener hotWordListener, final List relationList) {
        this.listener = hotWordListener;
        this.relationList = relationList;
    }

    @Override
    public void run() {
        this.listener.owner.searchHeader.setRelationItemEntityList(this.relationList);
    }
}
