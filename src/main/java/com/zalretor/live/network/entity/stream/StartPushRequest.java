/*
 * Carries the settings sent to start a broadcast; with no getters, all values are fixed at
 * construction.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 开播
 */
public class StartPushRequest {

    /** 直播名称 */
    private String name;
    private String description;
    private String cover_img;
    private String tags;
    private int video_encode_gop;
    private int is_anchor;
    private String location;//位置信息

    /**
     * Short form that sets only gop and name, leaving the other strings null and is_anchor at 0.
     */
    public StartPushRequest(int video_encode_gop, String name) {
        this.video_encode_gop = video_encode_gop;
        this.name = name;
    }

    /**
     * Full form taking every field, in the order name, description, cover, tags, gop, anchor flag,
     * location.
     */
    public StartPushRequest(String name, String description, String cover_img,
                            String tags, int video_encode_gop, int is_anchor, String location) {
        this.name = name;
        this.description = description;
        this.cover_img = cover_img;
        this.tags = tags;
        this.video_encode_gop = video_encode_gop;
        this.is_anchor = is_anchor;
        this.location = location;
    }
}
