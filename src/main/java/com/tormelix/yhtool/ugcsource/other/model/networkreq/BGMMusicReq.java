package com.tormelix.yhtool.ugcsource.other.model.networkreq;

/**
 * The background-music list request (MainAppManager.getUgcMusicList): a search key and the range
 * of the page, sent as JSON.
 */
public class BGMMusicReq {
    private String key;
    private String from;
    private String to;

    public BGMMusicReq(String key, String from, String to) {
        this.key = key;
        this.from = from;
        this.to = to;
    }
}
