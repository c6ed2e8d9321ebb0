/*
 * Gson-mapped page of songs, each a Music, plus a has_more field that is read from JSON as an int.
 */
package com.lorvidor.elvetor.square_ugc.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.Music;

import java.io.Serializable;
import java.util.List;

public class AlbumResponse implements Serializable {

  @SerializedName("songs")
  public List<Music> songs;

  @SerializedName("has_more")
  public int has_more;
}
