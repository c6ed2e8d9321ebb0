/*
 * Delayed task posted by the portrait upload callback; it reaches the activity through the
 * callback's task field and calls updateImg to redraw the avatar.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

public class UserInfoEditorActivity$2$1$1 implements Runnable {
    public final UserInfoEditorActivity$2$1 callback;

    public UserInfoEditorActivity$2$1$1(UserInfoEditorActivity$2$1 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.activity.updateImg();
    }
}
