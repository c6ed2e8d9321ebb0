/*
 * Holds one agreement text, which Gson fills from the JSON key "doc", and lets Android pass it
 * between components as a Parcelable. writeToParcel writes that single string, and the Parcel
 * constructor reads it back.
 */
package com.zalretor.android.lib.core.base.param.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAgreementData implements Parcelable {

  @SerializedName("doc")
  private String agreement;

  public String getAgreement() {
    return agreement;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.agreement);
  }

  public UserAgreementData() {
  }

  protected UserAgreementData(Parcel in) {
    this.agreement = in.readString();
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances, or arrays of them, from a
   * Parcel.
   */
  public static final Parcelable.Creator<UserAgreementData> CREATOR = new Parcelable.Creator<UserAgreementData>() {
    @Override
    public UserAgreementData createFromParcel(Parcel source) {
      return new UserAgreementData(source);
    }

    @Override
    public UserAgreementData[] newArray(int size) {
      return new UserAgreementData[size];
    }
  };
}
