/*
 * Holds the data for one dialog as public fields, each with a getter and setter that read or write
 * it unchanged, with no checks, so null strings and any int values pass through as given.
 */
package com.baidu.haokan.app.feature.huodong.dialog;

/**
 * 对话框数据
 */

public class DialogInfo {
    public int priority;
    public String title;
    public String subtitle;
    public String content;
    public int style;
    public String btnText;
    /**
     * Only these three fields carry the m prefix; getMessage, getUrl and getSchema and their
     * setters drop it, while the other accessors match their field names.
     */
    public String mMessage;
    public String mUrl;
    public String mSchema;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getSchema() {
        return mSchema;
    }

    public void setSchema(String mSchema) {
        this.mSchema = mSchema;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
