// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

/** Type 8: one card with title, digest, cover and link. */
public class SignleGraphicTextMsg extends ChatMsg {
    private String mTitle = "";
    private String mDigest = "";
    private String mCover = "";
    private String mArticleUrl = "";
    private String mCommandUrl = "";
    private String[] mCovers = new String[0];
    private int mSubType;

    public SignleGraphicTextMsg() {
        setMsgType(8);
    }

    public String getTitle() { return mTitle; }
    public String getDigest() { return mDigest; }
    public String getCover() { return mCover; }
    public String[] getCovers() { return mCovers; }
    public String getArticleUrl() { return mArticleUrl; }
    public String getCommandUrl() { return mCommandUrl; }
    public int getSubType() { return mSubType; }

    @Override
    protected boolean parseJsonContent() {
        try {
            JSONObject o = new JSONObject(getJsonContent());
            mTitle = o.optString("title");
            mDigest = o.optString("digest");
            mCover = o.optString("cover");
            mArticleUrl = o.optString("url");
            mCommandUrl = o.optString("command");
            mSubType = o.optInt("subtype");
            JSONArray covers = o.optJSONArray("covers");
            if (covers != null) {
                mCovers = new String[covers.length()];
                for (int i = 0; i < covers.length(); i++) {
                    mCovers[i] = covers.optString(i);
                }
            } else if (mCover.length() > 0) {
                mCovers = new String[]{mCover};
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getMsgContent() {
        return mTitle;
    }
}
