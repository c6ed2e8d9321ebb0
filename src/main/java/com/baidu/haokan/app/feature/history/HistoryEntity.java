package com.baidu.haokan.app.feature.history;

/**
 * One entry of the playback history: a video's URL and how far it was played.
 */
public class HistoryEntity {
    private String url;
    private int playProgress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }
}
