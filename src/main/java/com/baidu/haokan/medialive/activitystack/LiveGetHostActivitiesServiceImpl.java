/*
 * Reports the host app's activities to the live module by passing the call straight through to
 * ActivityTracker and returning its list.
 */
package com.baidu.haokan.medialive.activitystack;

import android.app.Activity;

import com.baidu.haokan.ActivityTracker;
import com.baidu.searchbox.live.interfaces.service.LiveGetHostActivitiesService;

import java.util.List;

public class LiveGetHostActivitiesServiceImpl implements LiveGetHostActivitiesService {

    @Override
    public List<Activity> getAllActivity() {
        return ActivityTracker.getAllActivity();
    }
}
