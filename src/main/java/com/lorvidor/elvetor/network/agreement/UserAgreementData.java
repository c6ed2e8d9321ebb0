/*
 * Holds agreement text read from the JSON key doc and lets it travel between Android components as
 * a Parcelable.
 */
package com.lorvidor.elvetor.network.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserAgreementData implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must mirror
     * writeToParcel.
     */
    public static final Creator<UserAgreementData> CREATOR = new Creator<UserAgreementData>() {
        @Override
        public UserAgreementData createFromParcel(Parcel source) {
            return new UserAgreementData(source);
        }

        @Override
        public UserAgreementData[] newArray(int size) {
            return new UserAgreementData[size];
        }
    };
    @SerializedName("doc")
    private String agreement;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this one string is written and the Parcel constructor reads exactly one back, so
        // any new field must be added to both in the same order.
        dest.writeString(this.agreement);
    }

    public UserAgreementData() {
    }

    protected UserAgreementData(Parcel in) {
        this.agreement = in.readString();
    }

    public String getAgreement() {
        return agreement;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
