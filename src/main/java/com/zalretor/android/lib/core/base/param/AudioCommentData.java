package com.zalretor.android.lib.core.base.param;

import java.io.Serializable;

/**
 * The server's answer to an uploaded voice comment: the new comment's id, its audio in two
 * formats and its length in seconds.
 */
public class AudioCommentData implements Serializable {

    private long comment_id;
    private String audio_url;
    private String mp3_url;
    private int duration;

    public long getCommentId() {
        return comment_id;
    }

    public void setCommentId(long commentId) {
        this.comment_id = commentId;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public void setMp3_url(String mp3_url) {
        this.mp3_url = mp3_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
