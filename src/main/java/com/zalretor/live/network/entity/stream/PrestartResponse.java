/*
 * Holds what the server returns before a broadcast starts: share text and link, an anchor tip and
 * status flag, the preset name, cover and tags, the show id, the push and pull stream addresses,
 * and a location. Every field is a plain value with a getter and setter and no checks, so any of
 * them stays null when the response leaves it unset.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 开播预启动
 */
public class PrestartResponse {

    /**
     * 分享文案标题
     */
    private String share_title;

    /**
     * 分享文案内容
     */
    private String share_content;

    /**
     * 分享链接
     */
    private String share_url;

    /**
     * 提示通知
     */
    private String be_anchor_tip;

    /**
     * 是否已经成为主播
     */
    private int is_anchor;

    /**
     * name, cover_img and tags carry no doc comments; together with is_anchor and location they
     * match by name and type the arguments of StartPushRequest's seven-argument constructor.
     */
    private String name;
    private String cover_img;
    private String tags;

    /**
     * 场次号
     */
    private long show_id;

    /**
     * 推流地址
     */
    private String push_stream_url;

    /**
     * 拉流地址
     */
    private String pull_stream_url;
    /**
     * A second pull address kept beside pull_stream_url; the two are independent strings and
     * neither is derived from the other.
     */
    private String pull_360_stream_url;

    private String location;//位置信息

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    /**
     * The push address is returned as it was set; nothing here checks its format.
     */
    public String getPush_stream_url() {
        return push_stream_url;
    }

    public void setPush_stream_url(String push_stream_url) {
        this.push_stream_url = push_stream_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPull_stream_url() {
        return pull_stream_url;
    }

    public void setPull_stream_url(String pull_stream_url) {
        this.pull_stream_url = pull_stream_url;
    }

    public String getPull_360_stream_url() {
        return pull_360_stream_url;
    }

    public void setPull_360_stream_url(String pull_360_stream_url) {
        this.pull_360_stream_url = pull_360_stream_url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * is_anchor is an int flag, and nothing here decides what its values mean.
     */
    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getBe_anchor_tip() {
        return be_anchor_tip;
    }

    public void setBe_anchor_tip(String be_anchor_tip) {
        this.be_anchor_tip = be_anchor_tip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
