package com.lorvidor.elvetor.ui.feed.feedviewchat.animation;

import android.widget.LinearLayout;

public class ChatExpandAnimator {
    private static ChatExpandAnimator sInstance;

    public static synchronized ChatExpandAnimator getInstance() {
        if (sInstance == null) {
            sInstance = new ChatExpandAnimator();
        }
        return sInstance;
    }

    public void collapse(int arg0, LinearLayout arg1, LinearLayout arg2) {
    }

    public Object setOnExpandEnd(Runnable arg0) {
        return null;
    }
}
