package com.lorvidor.elvetor.share;

import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class QQShareListener {
    public QQShareListener(FourFeedActivity arg0, VideoData arg1) {
        // GEN
    }
}
