package com.lorvidor.elvetor.util;

public class FollowCategoryManager {
    private static FollowCategoryManager sInstance;
    private boolean needRefresh;
    private boolean followList;

    public static synchronized FollowCategoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new FollowCategoryManager();
        }
        return sInstance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean getFollowList() {
        return followList;
    }

    public void updateFollow(int arg0, boolean arg1) {
    }
}
