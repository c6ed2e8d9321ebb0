/*
 * Carries a user's login details and lets them travel between components as a Parcelable; getters
 * expose the fields, and setIs_original is the only setter.
 */
package com.lorvidor.elvetor.network.login;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class LoginRsp implements Parcelable {

    private String nick_name ;
    private String phone ;
    private long uid ;
    private String user_icon ;
    private String open_id ;
    private String bind_nick_name ;
    private int need_update_user_info ;
    private int is_original ;

    private int sex;

    public int getIs_original() {
        return is_original;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LoginRsp setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public String getNickName(){
        return nick_name ;
    }

    public long getUid(){
        return uid ;
    }

    public String getPhone(){
        return phone ;
    }

    public String getUsericon(){
        return user_icon ;
    }

    public String getOpenId(){
        return open_id ;
    }

    public String getBindNickName(){
        return bind_nick_name ;
    }

    public int getNeedUpdateUserInfo(){
        return need_update_user_info ;
    }

    public int getSex() {
        return sex;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in a fixed order that the Parcel constructor reads back in the same order,
     * so a field added here must be added there at the same position. need_update_user_info,
     * is_original and sex are not written and come back as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nick_name);
        dest.writeString(this.phone);
        dest.writeLong(this.uid);
        dest.writeString(this.user_icon);
        dest.writeString(this.open_id);
        dest.writeString(this.bind_nick_name);
    }

    public LoginRsp() {
    }

    protected LoginRsp(Parcel in) {
        this.nick_name = in.readString();
        this.phone = in.readString();
        this.uid = in.readLong();
        this.user_icon = in.readString();
        this.open_id = in.readString();
        this.bind_nick_name = in.readString();
    }

    /**
     * Parcelable requires this static field to rebuild instances from a parcel and to create typed
     * arrays.
     */
    public static final Parcelable.Creator<LoginRsp> CREATOR = new Parcelable.Creator<LoginRsp>() {
        @Override
        public LoginRsp createFromParcel(Parcel source) {
            return new LoginRsp(source);
        }

        @Override
        public LoginRsp[] newArray(int size) {
            return new LoginRsp[size];
        }
    };
}
