package com.zalretor.cloud.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Handed to a subscriber's @CloudChange method: the keys it watches that changed, with their new
 * values.
 */
public class CloudChangeBean {
    private Map<String, String> changes = new HashMap<>();

    public Map<String, String> getChanges() {
        return changes;
    }

    public void setChanges(Map<String, String> changes) {
        this.changes = changes;
    }
}
