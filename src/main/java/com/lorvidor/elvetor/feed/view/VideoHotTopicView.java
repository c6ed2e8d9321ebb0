/*
 * Holds a showing flag and a rank position. loadData returns the same instance, so calls made on
 * the view can chain.
 */
package com.lorvidor.elvetor.feed.view;

public class VideoHotTopicView {
    private boolean showing;
    private int rankPosition;

    /**
     * Returns this, so a following show or runAfterReady call can be chained onto it.
     */
    public com.lorvidor.elvetor.feed.view.VideoHotTopicView loadData(boolean arg0) {
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(boolean closable) {
    }

    public void dismiss() {
    }

    public void runAfterReady(Runnable task) {
    }

    public void setRankPosition(int rankPosition) {
        this.rankPosition = rankPosition;
    }

    public void refreshTopic(Object arg0) {
    }

    public void h() {
    }
}
