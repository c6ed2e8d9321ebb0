/*
 * Gson-mapped profile reply with a remaining-info text, explain and recruit URLs, a quota, a free
 * flag, start and end values, a current time from the reply and a nested statistics block. It has
 * no logic beyond getters and setters, and explain_url and statistics have getters only.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResp {

    @SerializedName("remain_info") private String remain_info;
    @SerializedName("explain_url") private String explain_url;
    @SerializedName("quota") private int quota;
    /**
     * Kept as the raw int from JSON; this class does not turn it into a boolean.
     */
    @SerializedName("is_free") private int is_free;
    @SerializedName("start") private long start;
    @SerializedName("end") private long end;
    @SerializedName("recruit_url") private String recruit_url;
    @SerializedName("statistics") private Statistics statistics;
    @SerializedName("cur_time") private long cur_time;


    public String getRemain_info() {
        return remain_info;
    }

    public void setRemain_info(String remain_info) {
        this.remain_info = remain_info;
    }

    public String getExplain_url() {
        return explain_url;
    }

    public Statistics getStatistics() {
        return statistics;
    }


    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getRecruit_url() {
        return recruit_url;
    }

    public void setRecruit_url(String recruit_url) {
        this.recruit_url = recruit_url;
    }

    /**
     * Returns cur_time as sent in the reply, not the device clock; the accessor name differs from
     * the JSON key.
     */
    public long getCurrentTime(){
        return cur_time;
    }

    public void setCurrentTime(long time){
        this.cur_time = time;
    }


    /**
     * A total count with a list of portrait strings; the list has no default, so it stays null
     * when the key is absent and callers should check before iterating.
     */
    public static class Statistics {

        @SerializedName("total") private int total;
        @SerializedName("portraits") private List<String> portraits;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<String> getPortraits() {
            return portraits;
        }

        public void setPortraits(List<String> portraits) {
            this.portraits = portraits;
        }
    }

}
