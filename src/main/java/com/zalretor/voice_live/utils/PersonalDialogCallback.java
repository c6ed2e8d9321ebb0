package com.zalretor.voice_live.utils;

/** Told which user's personal dialog to open (an audience row's avatar or name was clicked). */
public interface PersonalDialogCallback {
    void personalDialog(long uid, String nickName);
}
