package com.lorvidor.elvetor.libs.feed;

import android.view.View;
import com.lorvidor.elvetor.ijk.IjkVideoView;

public class FeedItemHolder {
    public FeedItemHolder(View arg0) {
    }

    public Object coverView;

    public IjkVideoView videoView;
}
