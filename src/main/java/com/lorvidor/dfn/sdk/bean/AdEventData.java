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
    private boolean videoUrl;
    private long videoId;
    private boolean playable;
    private Object adId;
    private Object buttonText;
    private int actionType;
    private String landingUrl;
    private Object description;
    private Object extraData;
    private Object creativeId;
    private Object appName;
    private Object iconUrl;
    private Object coverUrl;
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

    public boolean getVideoUrl() {
        return videoUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public Object getAdId() {
        return adId;
    }

    public Object getButtonText() {
        return buttonText;
    }

    public int getActionType() {
        return actionType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public Object getDescription() {
        return description;
    }

    public Object getExtraData() {
        return extraData;
    }

    public Object getCreativeId() {
        return creativeId;
    }

    public Object getAppName() {
        return appName;
    }

    public Object getIconUrl() {
        return iconUrl;
    }

    public Object getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
