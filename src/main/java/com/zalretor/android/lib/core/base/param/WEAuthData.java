/*
 * Parcelable holder for an authorization result: access and refresh tokens, openid, scope, unionid
 * and expires_in. The fields are public and can also be set through setOpenid and setAccessToken.
 * The no-argument constructor leaves all of them null or 0.
 */
package com.zalretor.android.lib.core.base.param;

import android.os.Parcel;
import android.os.Parcelable;

public class WEAuthData implements Parcelable {

    public static final Parcelable.Creator<WEAuthData> CREATOR = new Parcelable.Creator<WEAuthData>() {
        @Override
        public WEAuthData createFromParcel(Parcel source) {
            return new WEAuthData(source);
        }

        @Override
        public WEAuthData[] newArray(int size) {
            return new WEAuthData[size];
        }
    };

    public void setOpenid(String mOpenid) {
        this.openid = mOpenid;
    }

    public void setAccessToken(String mAccessToken) {
        this.access_token = mAccessToken;
    }

    public String access_token;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public long expires_in;

    public WEAuthData() {
    }

    /**
     * Reads the five strings, then the long, in the order writeToParcel writes them; changing one
     * side alone misreads every later field.
     */
    protected WEAuthData(Parcel in) {
        this.access_token = in.readString();
        this.refresh_token = in.readString();
        this.openid = in.readString();
        this.scope = in.readString();
        this.unionid = in.readString();
        this.expires_in = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.access_token);
        dest.writeString(this.refresh_token);
        dest.writeString(this.openid);
        dest.writeString(this.scope);
        dest.writeString(this.unionid);
        // expires_in goes last as a long, matching the final readLong.
        dest.writeLong(this.expires_in);
    }
}
