/*
 * Casts an Activity source to Context and finds views by id through that Activity, one
 * implementation of the Finder lookup.
 */
package com.baidu.haokan.framework.inject.finder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * <p>描述：获取Activity的Context和View
 */
public class ActivityFinder implements Finder {
    @Override
    public Context getContext(Object context) {
        return (Context) context;
    }

    @Override
    public View findView(Object source, int id) {
        return ((Activity) source).findViewById(id);
    }
}
