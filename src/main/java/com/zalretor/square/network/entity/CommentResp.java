package com.zalretor.square.network.entity;

import java.util.List;

/**
 * A page of a post's comments (text or voice) and whether another page follows (1).
 */
public class CommentResp {

    private int has_more;
    private List<CommentBean> list;

    public int getHas_more() {
        return has_more;
    }

    public List<CommentBean> getList() {
        return list;
    }

    /**
     * One comment: its author, its text or voice, the city it came from and when.
     */
    public static class CommentBean {

        private long comment_id;
        private long uid;
        private UserBean user;
        private String text;
        private AudioBean audio;
        private String city_name;
        private long add_time;

        public long getComment_id() {
            return comment_id;
        }

        public long getUid() {
            return uid;
        }

        public UserBean getUser() {
            return user;
        }

        public String getText() {
            return text;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public String getCity_name() {
            return city_name;
        }

        public long getAdd_time() {
            return add_time;
        }
    }

    /**
     * A voice comment's file and length, and its playing state in the list: the status the list
     * gives it and how far it has played (seconds).
     */
    public static class AudioBean {

        private int duration;
        private String file_url;
        private String mp3_url;
        private transient int audioStatus;
        private transient int curDuration;

        public int getDuration() {
            return duration;
        }

        public String getFile_url() {
            return file_url;
        }

        /**
         * The address to play: the mp3 one when there is one.
         */
        public String getFileUrl() {
            return mp3_url == null || mp3_url.isEmpty() ? file_url : mp3_url;
        }

        public String getMp3_url() {
            return mp3_url;
        }

        public int getAudioStatus() {
            return audioStatus;
        }

        public void setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
        }

        public int getCurDuration() {
            return curDuration;
        }

        public void setCurDuration(int curDuration) {
            this.curDuration = curDuration;
        }
    }
}
