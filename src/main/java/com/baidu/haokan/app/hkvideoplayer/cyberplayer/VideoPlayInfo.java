/*
 * Holds the settings for one playback: source URL, looping, speed, clarity choices, live flag,
 * start seek position, duration, bitrate and ids. The fields are public and are also reachable
 * through getters and setters. BaseHkPlayer builds one with the default constructor, sets the URL,
 * bitrate and video type on it, and passes it to the player.
 */
package com.baidu.haokan.app.hkvideoplayer.cyberplayer;

public class VideoPlayInfo {
    public int bps;
    
    public String url;

    public boolean looping;

    public float speed;

    public int clarity;

    public boolean isLive;

    public long seekPosition;

    public int duration;
    
    public String autoClarityUrls;

    public boolean autoClarity;

    public String videoType;

    public int selectedClarity;

    public String vid;

    public int defaultClarity;

    /**
     * Speed starts at 1.0, seekPosition and clarity at -1, and duration at 0. The booleans start
     * false, the strings null, and bps, selectedClarity and defaultClarity at 0.
     */
    public VideoPlayInfo() {
        speed = 1.0f;
        seekPosition = -1;
        duration = 0;
        clarity = -1;
    }
    /**
     * Writes the same defaults first, then overwrites speed, duration and clarity with the
     * arguments, so only seekPosition keeps its -1 default. autoClarity, autoClarityUrls,
     * selectedClarity and defaultClarity are left unset.
     */
    public VideoPlayInfo(String url,boolean looping,float speed, int duration, int clarity, boolean isLive, String videoType, String vid,int bps) {
        this.speed = 1.0f;
        seekPosition = -1;
        this.duration = 0;
        this.clarity = -1;
        this.url=url;
        this.looping=looping;
        this.speed=speed;
        this.duration = duration;
        this.clarity = clarity;
        this.isLive = isLive;
        this.videoType=videoType;
        this.vid=vid;
        this.bps=bps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public int getVideoDuration() {
        return duration;
    }

    public int getClarity() {
        return clarity;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVid() {
        return vid;
    }

    public int getBps() {
        return bps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }
    /**
     * selectedClarity is a separate field from clarity, so setting one leaves the other unchanged.
     */
    public void setSelectedClarity(int selectedClarity) {
        this.selectedClarity = selectedClarity;
    }

    public int getSelectedClarity() {
        return selectedClarity;
    }

    public String getAutoClarityUrls() {
        return autoClarityUrls;
    }

    public void setAutoClarityUrls(String autoClarityUrls) {
        this.autoClarityUrls = autoClarityUrls;
    }

    public int getDefaultClarity() {
        return defaultClarity;
    }

    public void setDefaultClarity(int defaultClarity) {
        this.defaultClarity = defaultClarity;
    }
}
