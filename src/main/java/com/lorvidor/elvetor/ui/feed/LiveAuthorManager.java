package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.AuthorLiveData;

/** Whether a feed author is live now, from the live states the feed keeps (FeedDataStore). */
public class LiveAuthorManager {
    private static LiveAuthorManager sInstance;

    public static synchronized LiveAuthorManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveAuthorManager();
        }
        return sInstance;
    }

    public boolean isLive(long authorId) {
        AuthorLiveData.Info info = FeedDataStore.getInstance().getLiveInfo(authorId);
        return info != null && info.isOnShow();
    }
}
