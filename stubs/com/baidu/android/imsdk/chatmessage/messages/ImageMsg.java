// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/** Type 1: a picture, {"url", "thumbnail", "w", "h"}. */
public class ImageMsg extends ChatMsg {
    private String mThumbUrl = "";
    private int mWidth;
    private int mHeight;

    public ImageMsg() {
        setMsgType(1);
    }

    public ImageMsg(String localUrl) {
        this();
        setLocalUrl(localUrl);
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl == null ? "" : thumbUrl;
    }

    public void setImgWH(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setContent(String remoteUrl) {
        setRemoteUrl(remoteUrl);
        mThumbUrl = remoteUrl;
        try {
            setMsgContent(new JSONObject().put("url", remoteUrl).put("thumbnail", remoteUrl)
                    .put("w", mWidth).put("h", mHeight).toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean parseJsonContent() {
        try {
            JSONObject o = new JSONObject(getJsonContent());
            setRemoteUrl(o.optString("url"));
            mThumbUrl = o.optString("thumbnail", getRemoteUrl());
            mWidth = o.optInt("w");
            mHeight = o.optInt("h");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getMsgContent() {
        return "[图片]";
    }
}
