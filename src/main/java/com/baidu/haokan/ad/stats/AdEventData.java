/*
 * Mutable record of one ad playback event, built with chained setters that each assign one field
 * and return this. AdEventPlugin sets the player fields, the info filler adds page, extra
 * parameter and possibly duration, and the reporter reads them all.
 */
package com.baidu.haokan.ad.stats;

import com.baidu.searchbox.player.event.VideoEvent;

public class AdEventData {
    public VideoEvent videoEvent;
    public String stageType;
    public String position;
    /**
     * Kept as a string; the filler treats "0" as unknown and replaces it.
     */
    public String duration;
    public String taskPosition;

    public String daPage;
    public String extraParam;

    public AdEventData setVideoEvent(VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
        return this;
    }

    public AdEventData setStageType(String stageType) {
        this.stageType = stageType;
        return this;
    }

    public AdEventData setPosition(String position) {
        this.position = position;
        return this;
    }

    public AdEventData setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public AdEventData setTaskPosition(String taskPosition) {
        this.taskPosition = taskPosition;
        return this;
    }

    public AdEventData setDaPage(String daPage) {
        this.daPage = daPage;
        return this;
    }

    public AdEventData setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }
}
