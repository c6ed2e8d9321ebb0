/*
 * Runnable posted by FloatingPopupListener that loads the config body into FloatingTaskManager and
 * then replays a resume for the current top activity. Parsing comes first so the resume call sees
 * the new tasks.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.app.Activity;

import com.baidu.haokan.floating.task.FloatingTaskManager;
import com.baidu.haokan.framework.manager.ActivityStack;

public class FloatingPopupTask implements Runnable {

    public final String body;
    public final FloatingPopupListener listener;

    public FloatingPopupTask(FloatingPopupListener listener, String body){
        this.listener = listener;
        this.body = body;
    }

    @Override
    public void run() {
        //浮层配置数据
        FloatingTaskManager.getInstance().parseTasks(body);
        // The cast assumes the top of ActivityStack is an Activity; a null top stays null through
        // the cast.
        Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
        FloatingTaskManager.getInstance().onActivityResume(activity);

    }
}
