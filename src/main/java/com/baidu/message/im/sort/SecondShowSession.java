/*
 * A second-level session entry that a FirstShowSession carries in its list and parcels along with
 * itself. It keeps a subset of the first-level fields. writeToParcel and the Parcel constructor
 * must mirror each other's order, and CREATOR supplies that constructor to
 * Parcel.createTypedArrayList.
 */
package com.baidu.message.im.sort;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.ChatSession;

public class SecondShowSession implements Parcelable {
    public boolean isStranger = false;
    public ChatSession chatSession;
    public long lastMsgTime = -1;
    public String lastMsg = "";
    public boolean showDivider = false;
    public long markTopTime = -1;
    public long unreadCount = 0;

    public SecondShowSession() {
    }

    /**
     * Reads the seven fields in the same order writeToParcel writes them; a mismatch misaligns
     * every read after it.
     */
    public SecondShowSession(Parcel in) {
        isStranger = in.readByte() != 0;
        chatSession = in.readParcelable(ChatSession.class.getClassLoader());
        lastMsgTime = in.readLong();
        lastMsg = in.readString();
        showDivider = in.readByte() != 0;
        markTopTime = in.readLong();
        unreadCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chatSession goes out in its own Parcelable form and is read back with ChatSession's
        // class loader.
        dest.writeByte((byte) (isStranger ? 1 : 0));
        dest.writeParcelable(chatSession, flags);
        dest.writeLong(lastMsgTime);
        dest.writeString(lastMsg);
        dest.writeByte((byte) (showDivider ? 1 : 0));
        dest.writeLong(markTopTime);
        dest.writeLong(unreadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondShowSession> CREATOR = new Creator<SecondShowSession>() {
        @Override
        public SecondShowSession createFromParcel(Parcel in) {
            return new SecondShowSession(in);
        }

        @Override
        public SecondShowSession[] newArray(int size) {
            return new SecondShowSession[size];
        }
    };
}
