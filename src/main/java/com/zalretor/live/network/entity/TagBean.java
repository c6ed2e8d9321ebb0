package com.zalretor.live.network.entity;

import java.util.List;

/** A room's tag or rolling text: its words and its two gradient colours ("#RRGGBB"). */
public class TagBean {
    private String content;
    private List<String> color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }
}
