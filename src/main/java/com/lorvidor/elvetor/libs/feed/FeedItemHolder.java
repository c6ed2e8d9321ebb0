package com.lorvidor.elvetor.libs.feed;

import android.view.View;
import com.lorvidor.elvetor.ijk.IjkVideoView;

public class FeedItemHolder {
    public FeedItemHolder(View arg0) {
        // GEN
    }

    public Object coverView; // GEN

    public IjkVideoView videoView; // GEN
}
