// Stands in for Xiaomi push, a push service that is not rebuilt; called members only.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private Map<String, String> extra;
    private int notifyId;
    private String title;
    private String description;

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
