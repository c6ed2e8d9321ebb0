package com.lorvidor.dfn.sdk.bean;

public class AdEventData {
    private String reqId;
    private long matId;
    private int taskId;
    private String title;
    private String brand;
    private String url;
    private String svc;
    private String packageName;
    private int size;
    private boolean paused;
    private CharSequence packageLabel;
    private String videoUrl;
    private long videoId;
    private boolean playable;
    private String adId;
    private String buttonText;
    private int actionType;
    private String landingUrl;
    private String description;
    private String extraData;
    private String creativeId;
    private String appName;
    private String iconUrl;
    private String coverUrl;
    private int width;
    private int height;

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setMatId(long matId) {
        this.matId = matId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTaskId() {
        return taskId;
    }

    public long getMatId() {
        return matId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getPackageLabel() {
        return packageLabel;
    }

    public int getSize() {
        return size;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public String getAdId() {
        return adId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getActionType() {
        return actionType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
