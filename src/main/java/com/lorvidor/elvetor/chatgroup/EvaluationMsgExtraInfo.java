/*
 * Gson model that adds evaluation and hotline quota fields to the text message extras it extends.
 * Each field is read from and written to the JSON key in its annotation, and plain getters and
 * setters expose the fields without checks.
 */
package com.lorvidor.elvetor.chatgroup;

import com.google.gson.annotations.SerializedName;

public class EvaluationMsgExtraInfo extends TextMessageExtraInfo {

    /**
     * The annotation keys, not the field names, define the wire format, so renaming a Java field
     * leaves parsing unchanged while editing a key string does not.
     */
    @SerializedName(value = "business")
    private String business;

    /**
     * A missing key leaves the numeric fields at 0 and title or business at null, because Gson
     * only sets the fields it finds.
     */
    @SerializedName(value = "hotline_id")
    private long hotlineId;

    @SerializedName(value = "hotline_quota")
    private int hotlineQuota;

    /**
     * An int read from hotline_quota_expired, kept apart from the long hotline_quota_expiry
     * further down; the two keys are parsed and set independently.
     */
    @SerializedName(value = "hotline_quota_expired")
    private int hotlineQuotaExpired;


    // 过期时间戳
    @SerializedName(value = "hotline_quota_expiry")
    private long hotlineQuotaExpiry;

    @SerializedName(value = "hotline_quota_validity")
    private int hotlineQuotaValidity;

    @SerializedName(value = "title")
    private String title;

    // 评估等级
    @SerializedName(value = "evaluation_level")
    private int evaluationLevel;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public long getHotlineId() {
        return hotlineId;
    }

    public void setHotlineId(long hotlineId) {
        this.hotlineId = hotlineId;
    }

    public int getHotlineQuota() {
        return hotlineQuota;
    }

    public void setHotlineQuota(int hotlineQuota) {
        this.hotlineQuota = hotlineQuota;
    }

    public int getHotlineQuotaExpired() {
        return hotlineQuotaExpired;
    }

    public void setHotlineQuotaExpired(int hotlineQuotaExpired) {
        this.hotlineQuotaExpired = hotlineQuotaExpired;
    }

    public int getHotlineQuotaValidity() {
        return hotlineQuotaValidity;
    }

    public void setHotlineQuotaValidity(int hotlineQuotaValidity) {
        this.hotlineQuotaValidity = hotlineQuotaValidity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEvaluationLevel() {
        return evaluationLevel;
    }

    public void setEvaluationLevel(int evaluationLevel) {
        this.evaluationLevel = evaluationLevel;
    }

    public void setHotlineQuotaExpiry(long hotlineQuotaExpiry) {
        this.hotlineQuotaExpiry = hotlineQuotaExpiry;
    }

    public long getHotlineQuotaExpiry() {
        return hotlineQuotaExpiry;
    }
}
