// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/** Type 0: plain text, {"text": ...}. */
public class TextMsg extends ChatMsg {
    private String mText = "";

    public TextMsg() {
        setMsgType(0);
    }

    public TextMsg(String text) {
        this();
        setText(text);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        try {
            setMsgContent(new JSONObject().put("text", mText).toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean parseJsonContent() {
        try {
            mText = new JSONObject(getJsonContent()).optString("text");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getMsgContent() {
        return mText;
    }
}
