package com.lorvidor.elvetor.libs.feed;

import com.lorvidor.elvetor.util.EMConstant.PlayListSource;
import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;

public class FeedPlayItem {
    public void pause() {
    }

    public void play(VideoPlaySource arg0, PlayListSource arg1) {
    }
}
