package com.zalretor.comment.eventbus;

/**
 * A voice message was recorded for a private chat: its length in seconds and its file; once uploaded, its url and comment id.
 */
public class PersonChatInsertEvent {

    private int seconds;
    private String filePath;
    private String url;
    private String commentId;

    public PersonChatInsertEvent(int seconds, String filePath) {
        this.seconds = seconds;
        this.filePath = filePath;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public PersonChatInsertEvent setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getCommentId() {
        return commentId;
    }

    public PersonChatInsertEvent setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }
}
