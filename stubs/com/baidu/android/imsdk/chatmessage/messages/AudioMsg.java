// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/** Type 2: a voice clip, {"url", "format", "duration"}. */
public class AudioMsg extends ChatMsg {
    private int mFormat;
    private int mDuration;

    public AudioMsg() {
        setMsgType(2);
    }

    public AudioMsg(String localUrl, int duration, int format) {
        this();
        setLocalUrl(localUrl);
        mDuration = duration;
        mFormat = format;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getFormat() {
        return mFormat;
    }

    public void setContent(String remoteUrl, int format, int duration) {
        setRemoteUrl(remoteUrl);
        mFormat = format;
        mDuration = duration;
        try {
            setMsgContent(new JSONObject().put("url", remoteUrl).put("format", format).put("duration", duration).toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean parseJsonContent() {
        try {
            JSONObject o = new JSONObject(getJsonContent());
            setRemoteUrl(o.optString("url"));
            mFormat = o.optInt("format");
            mDuration = o.optInt("duration");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getMsgContent() {
        return "[语音]";
    }
}
