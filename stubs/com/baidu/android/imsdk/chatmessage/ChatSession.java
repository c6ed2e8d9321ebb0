// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The conversation with one contacter: its last message, unread count and settings.
 * chatType: 0 user, 3 group, 7 stranger, 23 public account notices, 26 a session class.
 */
public class ChatSession implements Parcelable {
    private int mCategory;
    private int mChatType;
    private long mContacter;
    private long mContacterId;
    private long mPaid;
    private String mName = "";
    private String mIconUrl = "";
    private String mVipId = "";
    private String mLastMsg = "";
    private long mLastMsgTime;
    private long mNewMsgSum;
    private int mMarkTop;
    private long mMarkTopTime;
    private int mShield;
    private int mState;
    private int mClassType = -1;
    private String mClassTitle = "";
    private String mClassAvatar = "";

    public ChatSession() {
    }

    public ChatSession(int category, long contacter) {
        mCategory = category;
        mContacter = contacter;
        mContacterId = contacter;
    }

    public int getCategory() { return mCategory; }
    public void setCategory(int category) { mCategory = category; }
    public int getChatType() { return mChatType; }
    public void setChatType(int chatType) { mChatType = chatType; }
    public long getContacter() { return mContacter; }
    public void setContacter(long contacter) { mContacter = contacter; }
    public long getContacterId() { return mContacterId; }
    public void setContacterId(long id) { mContacterId = id; }
    public long getPaid() { return mPaid; }
    public void setPaid(long paid) { mPaid = paid; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public String getIconUrl() { return mIconUrl; }
    public void setIconUrl(String url) { mIconUrl = url; }
    public String getVipId() { return mVipId; }
    public void setVipId(String vipId) { mVipId = vipId; }
    public String getLastMsg() { return mLastMsg; }
    public void setLastMsg(String lastMsg) { mLastMsg = lastMsg; }
    public long getLastMsgTime() { return mLastMsgTime; }
    public void setLastMsgTime(long time) { mLastMsgTime = time; }
    public long getNewMsgSum() { return mNewMsgSum; }
    public void setNewMsgSum(long sum) { mNewMsgSum = sum; }
    public int getMarkTop() { return mMarkTop; }
    public void setMarkTop(int markTop) { mMarkTop = markTop; }
    public long getMarkTopTime() { return mMarkTopTime; }
    public void setMarkTopTime(long time) { mMarkTopTime = time; }
    public int getShield() { return mShield; }
    public void setShield(int shield) { mShield = shield; }
    public int getState() { return mState; }
    public void setState(int state) { mState = state; }
    public int getClassType() { return mClassType; }
    public void setClassType(int type) { mClassType = type; }
    public String getClassTitle() { return mClassTitle; }
    public void setClassTitle(String title) { mClassTitle = title; }
    public String getClassAvatar() { return mClassAvatar; }
    public void setClassAvatar(String avatar) { mClassAvatar = avatar; }

    public ChatSession(Parcel in) {
        mCategory = in.readInt();
        mChatType = in.readInt();
        mContacter = in.readLong();
        mContacterId = in.readLong();
        mPaid = in.readLong();
        mName = in.readString();
        mIconUrl = in.readString();
        mVipId = in.readString();
        mLastMsg = in.readString();
        mLastMsgTime = in.readLong();
        mNewMsgSum = in.readLong();
        mMarkTop = in.readInt();
        mMarkTopTime = in.readLong();
        mShield = in.readInt();
        mState = in.readInt();
        mClassType = in.readInt();
        mClassTitle = in.readString();
        mClassAvatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategory);
        dest.writeInt(mChatType);
        dest.writeLong(mContacter);
        dest.writeLong(mContacterId);
        dest.writeLong(mPaid);
        dest.writeString(mName);
        dest.writeString(mIconUrl);
        dest.writeString(mVipId);
        dest.writeString(mLastMsg);
        dest.writeLong(mLastMsgTime);
        dest.writeLong(mNewMsgSum);
        dest.writeInt(mMarkTop);
        dest.writeLong(mMarkTopTime);
        dest.writeInt(mShield);
        dest.writeInt(mState);
        dest.writeInt(mClassType);
        dest.writeString(mClassTitle);
        dest.writeString(mClassAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatSession> CREATOR = new Creator<ChatSession>() {
        @Override
        public ChatSession createFromParcel(Parcel in) {
            return new ChatSession(in);
        }

        @Override
        public ChatSession[] newArray(int size) {
            return new ChatSession[size];
        }
    };

    @Override
    public String toString() {
        return "ChatSession{category=" + mCategory + ", contacter=" + mContacter + ", chatType=" + mChatType
                + ", lastMsg=" + mLastMsg + ", unread=" + mNewMsgSum + "}";
    }
}
