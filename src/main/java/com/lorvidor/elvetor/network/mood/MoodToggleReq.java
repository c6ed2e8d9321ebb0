/*
 * Request body carrying a vid and an optional user_mood. The one-argument constructor leaves the
 * mood null, and the two-argument one boxes the int it is given.
 */
package com.lorvidor.elvetor.network.mood;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MoodToggleReq {
  @SerializedName("vid")
  private long vid;
  @SerializedName("user_mood")
  private Integer userMood;

  public MoodToggleReq(long id) {
    this.vid = id;
    this.userMood = null;
  }

  public MoodToggleReq(long id, int mood) {
    this.vid = id;
    this.userMood = mood;
  }
}
