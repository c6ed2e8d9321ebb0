package com.lorvidor.elvetor.libs.feed;

import android.view.View;

public class FeedRowHolder {
    public Object coverView;

    public Object position;

    public Object itemView;

    public FeedRowHolder(View arg0) {
    }
}
