package com.lorvidor.elvetor.ui.feed.play;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AutoPlayManager {
    private static AutoPlayManager sInstance;

    public static synchronized AutoPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoPlayManager();
        }
        return sInstance;
    }

    public void reset() {
    }

    public void updateCurrent(VideoData arg0, boolean arg1) {
    }
}
