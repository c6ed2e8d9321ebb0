/*
 * Carries three live-entry strings, each defaulting to empty rather than null.
 */
package com.baidu.haokan.live.model;

public class LiveEntryParams {
    public String source;
    public String tab;
    public String tag;

    public LiveEntryParams() {
        source = "";
        tab = "";
        tag = "";
    }
}
