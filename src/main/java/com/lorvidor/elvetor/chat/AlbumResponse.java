/*
 * Gson model of an album reply: the songs list plus a has_more flag kept as an int.
 */
package com.lorvidor.elvetor.chat;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.Music;

import java.util.List;

public class AlbumResponse {
    @SerializedName("has_more")
    public int has_more;

    @SerializedName("songs")
    public List<Music> songs;
}
