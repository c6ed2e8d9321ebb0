/*
 * Holds page, action, extra, event name, result, page name and source through setters; the strings
 * default to null and the result to 0.
 */
package com.lorvidor.elvetor.log;

public class LogBuilder {
    private String page;
    private String action;
    private String extra;
    private String eventName;
    private int result;
    private String pageName;
    private String source;

    public void setPage(String page) {
        this.page = page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
