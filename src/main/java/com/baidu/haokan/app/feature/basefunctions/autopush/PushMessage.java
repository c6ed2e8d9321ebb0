/*
 * Holds one auto push message as a plain value object that fromJson fills from a single JSON
 * entry. It is read only through getters, and enabled is the only field that can change after
 * parsing.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

import org.json.JSONObject;

/**
 * One message of the app's own (auto) push, as the server's push list gives it: what the
 * notification shows, where a tap goes, and until when it may be shown (0: always).
 */
public class PushMessage {
    private String id;
    private String title;
    private String content;
    private String scheme;
    private String iconUrl;
    private String background;
    private String sound;
    private String vid;
    private int style;
    private int priority;
    private int notiExpand;
    /**
     * optLong yields 0 when "invalid_time" is absent, which is the "always" case.
     */
    private long invalidTime;
    /**
     * Not taken from the JSON, so it is false after fromJson until setEnabled is called.
     */
    private boolean enabled;

    public static PushMessage fromJson(JSONObject json) {
        // A null entry gives a null message, so callers must check the result.
        if (json == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        // optString yields "" for a missing key, so absent text fields come back empty rather than
        // null.
        message.id = json.optString("id");
        message.title = json.optString("title");
        message.content = json.optString("content");
        message.scheme = json.optString("scheme");
        // The JSON key is "icon", not "icon_url".
        message.iconUrl = json.optString("icon");
        message.background = json.optString("background");
        message.sound = json.optString("sound");
        message.vid = json.optString("vid");
        // optInt yields 0 for a missing or non-numeric value, and the same holds for priority and
        // "noti_expand".
        message.style = json.optInt("style");
        message.priority = json.optInt("priority");
        message.notiExpand = json.optInt("noti_expand");
        message.invalidTime = json.optLong("invalid_time");
        return message;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getScheme() {
        return scheme;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackground() {
        return background;
    }

    public String getSound() {
        return sound;
    }

    public String getVid() {
        return vid;
    }

    public int getStyle() {
        return style;
    }

    public int getPriority() {
        return priority;
    }

    public int getNotiExpand() {
        return notiExpand;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
