package com.zalretor.voice.overlord.model;

import com.google.gson.a.c;

import java.util.List;

/**
 * Fields keep their snake_case keys as names. explain_url and statistics have getters but no
 * setters.
 */
public class ProfileResp {

    @c(a = "remain_info") private String remain_info;
    @c(a = "explain_url") private String explain_url;
    @c(a = "quota") private int quota;
    @c(a = "is_free") private int is_free;
    @c(a = "start") private long start;
    @c(a = "end") private long end;
    @c(a = "recruit_url") private String recruit_url;
    @c(a = "statistics") private Statistics statistics;
    @c(a = "cur_time") private long cur_time;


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
     * cur_time is read and written through getCurrentTime and setCurrentTime, not through
     * accessors named after the field.
     */
    public long getCurrentTime(){
        return cur_time;
    }

    public void setCurrentTime(long time){
        this.cur_time = time;
    }


    public static class Statistics {

        @c(a = "total") private int total;
        @c(a = "portraits") private List<String> portraits;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so callers share it with this object. It is null if
         * never set.
         */
        public List<String> getPortraits() {
            return portraits;
        }

        public void setPortraits(List<String> portraits) {
            this.portraits = portraits;
        }
    }

}
