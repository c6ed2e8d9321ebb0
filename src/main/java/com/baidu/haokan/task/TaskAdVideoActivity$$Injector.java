/*
 * Binds the three views of the activity layout to TaskAdVideoActivity's public fields by id
 * through the supplied Finder; each lookup is cast, so a layout whose view at one of these ids has
 * another type fails here with a ClassCastException.
 */
package com.baidu.haokan.task;

import android.view.ViewGroup;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.task.widget.TaskAdVideoControllerView;
import com.lorvidor.elvetor.R;

public class TaskAdVideoActivity$$Injector implements Injector<TaskAdVideoActivity> {

    @Override
    public void inject(TaskAdVideoActivity target, Object source, Finder finder) {
        target.mVideoContainer = (ViewGroup) finder.findView(source, R.id.video_container);
        target.mTaskAdContainer = (TaskAdContainerView) finder.findView(source, R.id.id_ad_container);
        target.mVideoControllerView = (TaskAdVideoControllerView) finder.findView(source, R.id.video_controller);
    }
}
