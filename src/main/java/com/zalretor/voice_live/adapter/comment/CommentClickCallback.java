package com.zalretor.voice_live.adapter.comment;

/**
 * Receives taps on a user's name so the host can show a dialog for that user.
 */
public interface CommentClickCallback {
    void showUserDialog(long uid, String name);
}
