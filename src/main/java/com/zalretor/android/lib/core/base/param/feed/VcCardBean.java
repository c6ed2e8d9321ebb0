/*
 * Holds one question card (stem, options, answer and an optional audio link) with getters and
 * setters, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle all seven fields in the same order, so a new field must be added to both at
 * matching positions.
 */
package com.zalretor.android.lib.core.base.param.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VcCardBean implements Parcelable {

  private long id;//题干id
  private String stem;//题干
  private int position;//题干位置，1为题干下、2为题干上
  private int qtype;//题目类型，1单选、2多选、3听力
  private List<String> option;//选项
  private String answer;

  private String audio_url;//音频link

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getStem() {
    return stem;
  }

  public void setStem(String stem) {
    this.stem = stem;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getQtype() {
    return qtype;
  }

  public void setQtype(int qtype) {
    this.qtype = qtype;
  }

  /**
   * Returns the stored list itself, not a copy, so changes the caller makes to it also change this
   * card.
   */
  public List<String> getOption() {
    return option;
  }

  public void setOption(List<String> option) {
    this.option = option;
  }

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  public String getAudio_url() {
    return audio_url;
  }

  /**
   * Unlike the other setters here, returns this so calls can be chained.
   */
  public VcCardBean setAudio_url(String audio_url) {
    this.audio_url = audio_url;
    return this;
  }

  public VcCardBean() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.stem);
    dest.writeInt(this.position);
    dest.writeInt(this.qtype);
    // writeStringList accepts a null option list, and createStringArrayList gives null back for
    // it.
    dest.writeStringList(this.option);
    dest.writeString(this.answer);
    dest.writeString(this.audio_url);
  }

  protected VcCardBean(Parcel in) {
    this.id = in.readLong();
    this.stem = in.readString();
    this.position = in.readInt();
    this.qtype = in.readInt();
    // Builds a new ArrayList, so the list read back is a separate instance from the one that was
    // written.
    this.option = in.createStringArrayList();
    this.answer = in.readString();
    this.audio_url = in.readString();
  }

  public static final Parcelable.Creator<VcCardBean> CREATOR = new Parcelable.Creator<VcCardBean>() {
    @Override
    public VcCardBean createFromParcel(Parcel source) {
      return new VcCardBean(source);
    }

    @Override
    public VcCardBean[] newArray(int size) {
      return new VcCardBean[size];
    }
  };
}
