package com.lorvidor.elvetor.ui.feed.view;

import android.widget.ImageView;

public class LiveAvatarAnimator {
    private int visibility;

    public LiveAvatarAnimator(ImageView arg0, ImageView arg1, LiveCircleView arg2) {
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void start() {
    }

    public void stop() {
    }
}
