/*
 * Request holder for share information, each field bound to a JSON key of the same name. The
 * constructors that take arguments also stamp the device udid, fetched through AppManger. The
 * no-argument constructor leaves udid null, for a mapper or the setters to fill.
 */
package com.lorvidor.elvetor.libs.feed.pojo;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.AppManger;

public class GetShareInfoReq {
    @SerializedName(value = "vid")
    private long vid;
    @SerializedName(value = "category_id")
    private long category_id;
    @SerializedName(value = "comment_id")
    private long comment_id;
    @SerializedName(value = "share_type")
    private int share_type;
    @SerializedName(value = "udid")
    private String udid;
    @SerializedName(value = "vc_id")
    private String vc_id;

    public GetShareInfoReq(){

    }

    public GetShareInfoReq(int share_type){
        // Delegates to the four-argument constructor, so vid, category_id and comment_id are 0,
        // vc_id stays null, and udid is still filled.
        this(0,0,0,share_type);
    }

    public GetShareInfoReq(long vid, long category_id, long comment_id, int share_type, String vc_id) {
        this.vid = vid;
        this.category_id = category_id;
        this.comment_id = comment_id;
        this.share_type = share_type;
        // Read once at construction, so a later change of the udid is not seen by this object.
        this.udid = AppManger.getInstance().getM().getUdid_();
        this.vc_id = vc_id;
    }

    /**
     * Same as the five-argument form except that vc_id is left null.
     */
    public GetShareInfoReq(long vid, long category_id, long comment_id, int share_type) {
        this.vid = vid;
        this.category_id = category_id;
        this.comment_id = comment_id;
        this.share_type = share_type;
        this.udid = AppManger.getInstance().getM().getUdid_();
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vc_id) {
        this.vc_id = vc_id;
    }
}
