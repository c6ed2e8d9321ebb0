/*
 * A plain bean carrying a picked bar's id, name, announcement and type; each field starts as 0 or
 * null until its setter runs, and no setter checks its value.
 */
package com.tormelix.yhtool.ugcsource.other.model.eventModel;

/** A bar picked on the selbar page (EventBus). */
public class SelbarEvent {
    private int bar_id;
    private String bar_name;
    private String announcement;
    /**
     * Stored exactly as given; nothing in this class limits which numbers are allowed.
     */
    private int type;

    public int getBar_id() {
        return bar_id;
    }

    public void setBar_id(int bar_id) {
        this.bar_id = bar_id;
    }

    public String getBar_name() {
        return bar_name;
    }

    public void setBar_name(String bar_name) {
        this.bar_name = bar_name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
