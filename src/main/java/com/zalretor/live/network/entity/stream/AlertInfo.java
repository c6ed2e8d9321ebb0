package com.zalretor.live.network.entity.stream;

/** The notice that a stopped stream's summary shows: a title and a description. */
public class AlertInfo {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
