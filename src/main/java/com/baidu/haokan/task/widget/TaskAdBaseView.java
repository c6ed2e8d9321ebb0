/*
 * Extends VideoPlayer2 for task ad views, passing only the context through to it.
 */
package com.baidu.haokan.task.widget;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class TaskAdBaseView extends VideoPlayer2 {

    public TaskAdBaseView(Context context) {
        super(context);
    }
}
