package com.lorvidor.elvetor.libs.feed;

import android.view.View;

public class FeedRowHolder {
    public Object coverView; // GEN

    public Object position; // GEN

    public Object itemView; // GEN

    public FeedRowHolder(View arg0) {
        // GEN
    }
}
