package com.lorvidor.elvetor.chatgroup;

import java.io.Serializable;

/**
 * A song that can be sung in a group: its id, name, artists, lyrics (LRC text) and the member who uploaded the lyrics.
 */
public class Music implements Serializable {

    private long id;
    private String name;
    private String artists;
    private String lyrics;
    private ChatUserBean creator;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public ChatUserBean getCreator() {
        return creator;
    }

    public void setCreator(ChatUserBean creator) {
        this.creator = creator;
    }
}
