/*
 * Gson-mapped description of an image resource attached to a chat message. It carries MD5 and URL
 * pairs for the clear, original and thumbnail versions, plus visibility, size and a local
 * thumbnail path. It inherits msg_type and Serializable from TextMessageExtraInfo, which is how
 * MediaBrowseActivity receives it as an Intent extra.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResourceInfo extends TextMessageExtraInfo {
    public static final int VISLBLE_TYPE_DEFAULT =0;
    public static final int VISLBLE_TYPE_PRIVATE =1;
    public static final int VISLBLE_TYPE_PUBLIC= 2;
    @SerializedName("res_id")
    private int res_id;
    private String affair_id;
    private String clearness_md5;
    private String clearness_url;

    private String origin_md5;
    private String origin_url;

    private String thumbnail_md5;
    private String thumbnail_url;

    /**
     * Read through getVisibleType and written through setIs_private.
     */
    private int visible_type;
    private int width;
    private int height;
    @Expose(serialize = false, deserialize = false)
    private String local_thumb;

    public int getRes_id() {
        return res_id;
    }

    /**
     * Unlike the other setters, returns this so that calls can be chained.
     */
    public MessageResourceInfo setRes_id(int res_id) {
        this.res_id = res_id;
        return this;
    }

    public String getAffair_id() {
        return affair_id;
    }

    public void setAffair_id(String affair_id) {
        this.affair_id = affair_id;
    }

    public String getClearness_md5() {
        return clearness_md5;
    }

    public void setClearness_md5(String clearness_md5) {
        this.clearness_md5 = clearness_md5;
    }

    public String getClearness_url() {
        return clearness_url;
    }

    public void setClearness_url(String clearness_url) {
        this.clearness_url = clearness_url;
    }

    public String getOrigin_md5() {
        return origin_md5;
    }

    public void setOrigin_md5(String origin_md5) {
        this.origin_md5 = origin_md5;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public String getThumbnail_md5() {
        return thumbnail_md5;
    }

    public void setThumbnail_md5(String thumbnail_md5) {
        this.thumbnail_md5 = thumbnail_md5;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getVisibleType() {
        return visible_type;
    }

    public void setIs_private(int visible_type) {
        this.visible_type = visible_type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLocal_thumb() {
        return local_thumb;
    }

    public void setLocal_thumb(String local_thumb) {
        this.local_thumb = local_thumb;
    }
}
