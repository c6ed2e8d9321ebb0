/*
 * Asks MiniCaptureManager for the latest draft of the owner's user id, passing the application
 * context and null as the last argument.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.Application;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

public class HomeActivity$9$1 implements Runnable {
    public final HomeActivity$9 owner;

    public HomeActivity$9$1(HomeActivity$9 homeActivity$9) {
        this.owner = homeActivity$9;
    }

    @Override
    public void run() {
        MiniCaptureManager.getInstance().getLatestDraft(Application.get(), this.owner.userId, null);
    }
}
