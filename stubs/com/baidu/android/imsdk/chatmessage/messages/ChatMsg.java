// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.imsdk.internal.MemoryStore;

import org.json.JSONObject;

/**
 * One message. category 0 is a one-to-one chat, 1 a group; contacter is the other side (a user,
 * a group or a public account's pa id). status: 0 sent, 1 sending, 2 failed. msgTime in seconds.
 */
public class ChatMsg implements Parcelable {
    private long mMsgId;
    private long mRowId;
    private String mMsgKey = "";
    private int mCategory;
    private int mChatType;
    private long mContacter;
    private String mContacterBduid;
    private long mFromUser;
    private String mSenderUid;
    private int mMsgType;
    private long mMsgTime;
    private int mStatus;
    private String mJsonContent = "";
    private String mExtJson = "";
    private String mExtLog = "";
    private String mLocalUrl = "";
    private String mRemoteUrl = "";
    private String mSendMsgId = "";
    private boolean mReSend;
    private boolean mRead;
    private boolean mClicked;
    private int mProgress;

    public ChatMsg() {
    }

    public long getMsgId() { return mMsgId; }
    public void setMsgId(long msgId) { mMsgId = msgId; }
    public long getRowId() { return mRowId; }
    public void setRowId(long rowId) { mRowId = rowId; }
    public String getMsgKey() { return mMsgKey; }
    public void setMsgKey(String msgKey) { mMsgKey = msgKey; }
    public int getCategory() { return mCategory; }
    public void setCategory(int category) { mCategory = category; }
    public int getChatType() { return mChatType; }
    public void setChatType(int chatType) { mChatType = chatType; }
    public long getContacter() { return mContacter; }
    public void setContacter(long contacter) { mContacter = contacter; }
    public String getContacterBduid() { return mContacterBduid; }
    public void setContacterBduid(String bduid) { mContacterBduid = bduid; }
    public long getFromUser() { return mFromUser; }
    public void setFromUser(long fromUser) { mFromUser = fromUser; }
    public String getSenderUid() { return mSenderUid; }
    public void setSenderUid(String senderUid) { mSenderUid = senderUid; }
    public int getMsgType() { return mMsgType; }
    public void setMsgType(int msgType) { mMsgType = msgType; }
    public long getMsgTime() { return mMsgTime; }
    public void setMsgTime(long msgTime) { mMsgTime = msgTime; }
    public int getStatus() { return mStatus; }
    public void setStatus(int status) { mStatus = status; }
    public String getJsonContent() { return mJsonContent; }
    public String getmExtJson() { return mExtJson; }
    public void setmExtJson(String ext) { mExtJson = ext; }
    public String getExtLog() { return mExtLog; }
    public String getLocalUrl() { return mLocalUrl; }
    public void setLocalUrl(String localUrl) { mLocalUrl = localUrl; }
    public String getRemoteUrl() { return mRemoteUrl; }
    public void setRemoteUrl(String remoteUrl) { mRemoteUrl = remoteUrl; }
    public String getSendMsgId() { return mSendMsgId; }
    public void setSendMsgId(String id) { mSendMsgId = id; }
    public boolean isReSend() { return mReSend; }
    public void setReSend() { mReSend = true; }
    public boolean isMsgRead() { return mRead; }
    public void setMsgRead(boolean read) { mRead = read; }
    /** 1 marks the message read, 0 unread. */
    public void setMsgReaded(int readed) { mRead = readed == 1; }
    public boolean isClicked() { return mClicked; }
    public void setClicked(boolean clicked) { mClicked = clicked; }
    public int getProgress() { return mProgress; }
    public void setProgress(int progress) { mProgress = progress; }

    public boolean isMsgSendSuccess() {
        return mStatus == 0;
    }

    /** A message is the user's own when its sender is the logged-in IM user. */
    public boolean isSelf(Context context) {
        String uid = MemoryStore.get().uid;
        return !TextUtils.isEmpty(uid) && uid.equals(mSenderUid);
    }

    /** Sets the JSON body; subclasses read their fields from it. */
    public boolean setMsgContent(String content) {
        mJsonContent = content == null ? "" : content;
        return parseJsonContent();
    }

    protected boolean parseJsonContent() {
        return true;
    }

    /** The text that a session list shows for this message. */
    public String getMsgContent() {
        try {
            JSONObject o = new JSONObject(mJsonContent);
            String text = o.optString("text");
            return TextUtils.isEmpty(text) ? mJsonContent : text;
        } catch (Exception e) {
            return mJsonContent;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + mMsgId + ", contacter=" + mContacter + ", type=" + mMsgType
                + ", time=" + mMsgTime + ", status=" + mStatus + ", content=" + mJsonContent + "}";
    }

    /** A message travels in the SDK's broadcasts ("com.baidu.android.imsdk.message"). */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMsgId);
        dest.writeLong(mRowId);
        dest.writeInt(mCategory);
        dest.writeInt(mChatType);
        dest.writeLong(mContacter);
        dest.writeLong(mFromUser);
        dest.writeString(mSenderUid);
        dest.writeInt(mMsgType);
        dest.writeLong(mMsgTime);
        dest.writeInt(mStatus);
        dest.writeString(mJsonContent);
    }

    public static final Creator<ChatMsg> CREATOR = new Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel in) {
            ChatMsg msg = new ChatMsg();
            msg.mMsgId = in.readLong();
            msg.mRowId = in.readLong();
            msg.mCategory = in.readInt();
            msg.mChatType = in.readInt();
            msg.mContacter = in.readLong();
            msg.mFromUser = in.readLong();
            msg.mSenderUid = in.readString();
            msg.mMsgType = in.readInt();
            msg.mMsgTime = in.readLong();
            msg.mStatus = in.readInt();
            msg.setMsgContent(in.readString());
            return msg;
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
