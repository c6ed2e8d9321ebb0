/*
 * Holds the logged-in user's profile fields and lets them pass between Android components as a
 * Parcelable. There are no setters, and the only code here that assigns the fields is the Parcel
 * constructor.
 */
package com.zalretor.android.lib.pip.req.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 登录响应
 */
public class LoginRsp implements Parcelable
{

    private String  nick_name;
    private long    uid;
    private String  phone;
    private String  user_icon;
    private String  open_id;
    private String bind_nick_name;

    public String getNickName() {
        return nick_name;
    }

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsericon() {
        return user_icon;
    }

    public String getOpenId() {
        return open_id;
    }

    public String getBindNickName() {
        return bind_nick_name;
    }

    /**
     * Fields are written in the order nick_name, phone, uid, user_icon, open_id, bind_nick_name,
     * which differs from the declaration order; the Parcel constructor must read them in exactly
     * this order, or values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nick_name);
        parcel.writeString(phone);
        parcel.writeLong(uid);
        parcel.writeString(user_icon);
        parcel.writeString(open_id);
        parcel.writeString(bind_nick_name);
    }

    public LoginRsp() {
    }

    protected LoginRsp(Parcel parcel) {
        nick_name = parcel.readString();
        phone = parcel.readString();
        uid = parcel.readLong();
        user_icon = parcel.readString();
        open_id = parcel.readString();
        bind_nick_name = parcel.readString();
    }

    /**
     * CREATOR is the static field that Android looks up by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<LoginRsp> CREATOR = new Creator<LoginRsp>() {
        @Override
        public LoginRsp createFromParcel(Parcel parcel) {
            return new LoginRsp(parcel);
        }

        @Override
        public LoginRsp[] newArray(int i) {
            return new LoginRsp[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
