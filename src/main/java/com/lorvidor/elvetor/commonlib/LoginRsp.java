package com.lorvidor.elvetor.commonlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Login response model. Only nick_name, phone, uid, user_icon, open_id, bind_nick_name, sex and
 * ageGroup go through a Parcel. All other fields come back as 0 or false after a round trip.
 */
public class LoginRsp implements Parcelable {

    private String nick_name;
    private long   uid;
    private String phone;
    private String user_icon;
    private String open_id;
    private String bind_nick_name;
    private int    is_original;
    private int    sex;
    private int user_role;
    private int need_update_user_info;
    /**
     * The JSON key is given explicitly here. Renaming the field keeps the mapping, but changing
     * the annotation does not.
     */
    @SerializedName("need_update_user_profile")
    private int needUpdateUserProfile;
    @SerializedName("age_group")
    private int ageGroup;
    private int follower_num;
    private boolean is_followed;
    private int is_real_name;

    private boolean is_can_create_category;
    private boolean is_can_real_name;
    // 是否是官方账号
    private int is_official;

    public int getIs_original() {
        return is_original;
    }

    /**
     * Returns this for chaining, unlike the other setters.
     */
    public LoginRsp setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public int getUserRole() {
        return user_role;
    }

    public void setUserRole(int user_role) {
        this.user_role = user_role;
    }

    public String getNickName() {
        return nick_name;
    }

    public void setNickName(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getFollowerNum() {
        return follower_num;
    }

    public void setFollowerNum(int follower_num) {
        this.follower_num = follower_num;
    }

    public boolean getIsFollowed() {
        return is_followed;
    }

    public void setIsFollowed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsericon() {
        return user_icon;
    }

    public void setUsericon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getOpenId() {
        return open_id;
    }

    public void setOpenId(String open_id) {
        this.open_id = open_id;
    }

    public String getBindNickName() {
        return bind_nick_name;
    }

    public void setBindNickName(String bind_nick_name) {
        this.bind_nick_name = bind_nick_name;
    }

    public int getNeedUpdateUserInfo() {
        return need_update_user_info;
    }

    public void setNeedUpdateUserInfo(int need_update_user_info) {
        this.need_update_user_info = need_update_user_info;
    }

    public int getNeedUpdateUserProfile() {
        return needUpdateUserProfile;
    }

    public void setNeedUpdateUserProfile(int needUpdateUserProfile) {
        this.needUpdateUserProfile = needUpdateUserProfile;
    }

    public int getIsRealName() {
        return is_real_name;
    }

    public void setIsRealName(int is_real_name) {
        this.is_real_name = is_real_name;
    }

    public boolean getIsCanCreateCategory() {
        return is_can_create_category;
    }

    public void setIsCanCreateCategory(boolean is_can_create_category) {
        this.is_can_create_category = is_can_create_category;
    }

    public boolean getIsCanRealName() {
        return is_can_real_name;
    }

    public void setIsCanRealName(boolean is_can_real_name) {
        this.is_can_real_name = is_can_real_name;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in LoginRsp(Parcel) exactly. Note that phone
        // comes before uid here, which differs from the declaration order. Adding a field means
        // changing both methods the same way.
        dest.writeString(this.nick_name);
        dest.writeString(this.phone);
        dest.writeLong(this.uid);
        dest.writeString(this.user_icon);
        dest.writeString(this.open_id);
        dest.writeString(this.bind_nick_name);
        dest.writeInt(this.sex);
        dest.writeInt(this.ageGroup);
    }

    public LoginRsp() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected LoginRsp(Parcel in) {
        this.nick_name = in.readString();
        this.phone = in.readString();
        this.uid = in.readLong();
        this.user_icon = in.readString();
        this.open_id = in.readString();
        this.bind_nick_name = in.readString();
        this.sex = in.readInt();
        this.ageGroup = in.readInt();
    }

    public static final Creator<LoginRsp> CREATOR = new Creator<LoginRsp>() {
        @Override
        public LoginRsp createFromParcel(Parcel source) {
            return new LoginRsp(source);
        }

        @Override
        public LoginRsp[] newArray(int size) {
            return new LoginRsp[size];
        }
    };

    @Override
    public String toString() {
        // Covers only some fields. ageGroup, the role and permission flags, and others are left
        // out.
        return "LoginRsp{"  +
               "nick_name='" + nick_name + '\'' +
               ", uid=" + uid +
               ", phone='" + phone + '\'' +
               ", user_icon='" + user_icon + '\'' +
               ", open_id='" + open_id + '\'' +
               ", bind_nick_name='" + bind_nick_name + '\'' +
               ", is_original=" + is_original +
               ", sex=" + sex +
               ", need_update_user_info=" + need_update_user_info +
               '}';
    }
}
