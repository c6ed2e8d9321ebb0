package com.lorvidor.elvetor.feed.view;

public class VideoHotTopicView {
    private boolean showing;
    private int rankPosition;

    public com.lorvidor.elvetor.feed.view.VideoHotTopicView loadData(boolean arg0) {
        return null; // GEN
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(boolean arg0) {
        // GEN
    }

    public void dismiss() {
        // GEN
    }

    public void runAfterReady(Runnable arg0) {
        // GEN
    }

    public void setRankPosition(int rankPosition) {
        this.rankPosition = rankPosition;
    }

    public void refreshTopic(Object arg0) {
        // GEN
    }

    public void h() {
        // GEN
    }
}
