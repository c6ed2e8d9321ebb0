package com.baidu.haokan.app.feature.splash.entity;

/** The flow entry that comes with a splash: an entry with title, link, red dot and text. */
public class FlowEntity {
    public String id;
    public String title;
    public String url;
    public String reddot;
    public String description;
}
