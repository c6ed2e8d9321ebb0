package com.zalretor.record.model;

/** What the record button says: its text and, when the server gives one, its icon's address. */
public class RecordHint {
    public String text;
    public String iconUrl;

    public RecordHint(String text) {
        this.text = text;
    }

    public RecordHint(String text, String iconUrl) {
        this.text = text;
        this.iconUrl = iconUrl;
    }
}
