/*
 * Holds one row of the session list and carries it between components through a Parcel. The Parcel
 * constructor reads back the values that writeToParcel writes, field for field and in the same
 * order. CREATOR plugs that constructor into Parcelable unpacking, and the nested
 * SecondShowSession entries travel as a typed list.
 */
package com.baidu.message.im.sort;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.message.im.model.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

public class FirstShowSession implements Parcelable {
    /**
     * When true, the list row takes its title, text and time from strangerTitle, lastMsg and
     * lastMsgTime rather than from chatSession, and a tap on the row opens no chat.
     */
    public boolean isStranger = false;
    public long paId;
    public ChatSession chatSession;
    public List<SecondShowSession> secondSessions = new ArrayList<>();
    /**
     * Seconds since the epoch: the row multiplies it by 1000 before formatting it as yy-MM-dd, and
     * zero or the default -1 leaves the time blank.
     */
    public long lastMsgTime = -1;
    public String lastMsg = "";
    /** The text that the message list shows for the session (its last message, or its draft). */
    public String draftText = "";
    /** The contact's encrypted id (chat type 0), for the follow-state query. */
    public String socialId;
    public boolean showDivider = false;
    public long markTopTime = -1;

    public int sessionType;

    public String sessionKey;

    /**
     * A value of -100 makes the row show the default icon and ignore long presses. For stranger
     * rows it also leaves the unread text empty.
     */
    public int status = 0;
    public long firstMsgTime;
    public long sortWeight;
    public String strangerTitle = "";
    public String iconUrl = "";
    public String strangerHint = "已拒绝接受未关注人消息";
    public String emptyHint = "暂无消息";
    /**
     * Shown as the unread text only when it is above zero; zero or less leaves that text empty.
     */
    public long unreadCount = 0;
    public boolean isPinned = false;
    public boolean isVisible = true;
    public String name = "";
    public String vipFlag;
    public String vip;
    public String extraInfo = "";
    public boolean logShowed;
    public NoticeMessage sessionExtra;
    public String title = "";
    public String tag = "";
    public String uk = "";
    public String type = "";

    public FirstShowSession() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding or moving a field in one method
     * without the other shifts every later read.
     */
    public FirstShowSession(Parcel in) {
        isStranger = in.readByte() != 0;
        chatSession = in.readParcelable(ChatSession.class.getClassLoader());
        secondSessions = in.createTypedArrayList(SecondShowSession.CREATOR);
        lastMsgTime = in.readLong();
        lastMsg = in.readString();
        showDivider = in.readByte() != 0;
        markTopTime = in.readLong();
        status = in.readInt();
        strangerTitle = in.readString();
        iconUrl = in.readString();
        strangerHint = in.readString();
        emptyHint = in.readString();
        unreadCount = in.readLong();
        isPinned = in.readByte() != 0;
        isVisible = in.readByte() != 0;
        vipFlag = in.readString();
        vip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 or 0. Fields not written here, such as paId,
        // draftText, sessionType, name and type, come back holding their declared defaults after
        // unpacking.
        dest.writeByte((byte) (isStranger ? 1 : 0));
        dest.writeParcelable(chatSession, flags);
        dest.writeTypedList(secondSessions);
        dest.writeLong(lastMsgTime);
        dest.writeString(lastMsg);
        dest.writeByte((byte) (showDivider ? 1 : 0));
        dest.writeLong(markTopTime);
        dest.writeInt(status);
        dest.writeString(strangerTitle);
        dest.writeString(iconUrl);
        dest.writeString(strangerHint);
        dest.writeString(emptyHint);
        dest.writeLong(unreadCount);
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeString(vipFlag);
        dest.writeString(vip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FirstShowSession> CREATOR = new Creator<FirstShowSession>() {
        @Override
        public FirstShowSession createFromParcel(Parcel in) {
            return new FirstShowSession(in);
        }

        @Override
        public FirstShowSession[] newArray(int size) {
            return new FirstShowSession[size];
        }
    };
}
