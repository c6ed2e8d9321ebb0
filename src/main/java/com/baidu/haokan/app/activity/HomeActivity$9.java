/*
 * Stores a user id and, when run, hands a HomeActivity$9$1 task to ThreadManager, which reads that
 * id to fetch the latest draft.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.concurrent.ThreadManager;

public class HomeActivity$9 implements Runnable {
    public final HomeActivity activity;
    public final String userId;

    public HomeActivity$9(HomeActivity homeActivity, String userId) {
        this.activity = homeActivity;
        this.userId = userId;
    }

    @Override
    public void run() {
        ThreadManager.getInstance().run(new HomeActivity$9$1(this));
    }
}
