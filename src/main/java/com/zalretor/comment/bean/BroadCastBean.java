/*
 * Bundles a TextView, a time string and an audio bean. The first two have setters; the bean is
 * fixed at construction.
 */
package com.zalretor.comment.bean;

import android.widget.TextView;

public class BroadCastBean {

    /**
     * A view reference, so an instance kept after its screen is gone keeps that view reachable.
     */
    private TextView timeRetains;
    private String time;
    private GetAudioListRsp.AudioBean mAudioBean;

    public BroadCastBean(TextView timeRetains, String time,GetAudioListRsp.AudioBean audioBean) {
        this.timeRetains = timeRetains;
        this.time = time;
        this.mAudioBean = audioBean;
    }

    public TextView getTimeRetains() {
        return timeRetains;
    }

    public void setTimeRetains(TextView timeRetains) {
        this.timeRetains = timeRetains;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public GetAudioListRsp.AudioBean getAudioBean() {
        return mAudioBean;
    }
}
