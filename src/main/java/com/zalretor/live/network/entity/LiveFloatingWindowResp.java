/*
 * Floating window response holding a list of Activity entries. Each entry has a long id, an int
 * type and an ActivityInfo value with text, a jump URL and a background string. Every field has
 * both a getter and a setter, and getActivities returns the list field itself.
 */
package com.zalretor.live.network.entity;

import java.util.List;

/**
 * 浮动窗返回信息
 */
public class LiveFloatingWindowResp {

    private List<Activity> activities;

    public static class Activity  {

        private long act_id;

        private int type;

        private ActivityInfo value;

        /**
         * Takes an int and widens it into the long field, so ids set this way are limited to the
         * int range even though getAct_id returns a long.
         */
        public void setAct_id(int act_id) {
            this.act_id = act_id;
        }

        public long getAct_id() {
            return act_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setValue(ActivityInfo value) {
            this.value = value;
        }

        public ActivityInfo getValue() {
            return value;
        }

    }

    public static class ActivityInfo {

        private String h5_text;

        private String jump_url;

        private String bg;

        public void setH5_text(String h5_text) {
            this.h5_text = h5_text;
        }

        public String getH5_text() {
            return h5_text;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getBg() {
            return bg;
        }
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public List<Activity> getActivities() {
        return activities;
    }

}
