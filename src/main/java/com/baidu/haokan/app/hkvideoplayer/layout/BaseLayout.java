/*
 * Base for player layouts: the constructor inflates the given layout into mRootView, then calls
 * initViews and then initData, so subclass hooks run before any subclass constructor body
 * finishes.
 */
package com.baidu.haokan.app.hkvideoplayer.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseLayout {
    public ViewGroup mRootView;

    public BaseLayout(Context context, int resId) {
        // a resId of 0 leaves the root view null
        if (resId != 0) {
            mRootView = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);
        }
        initViews(context, mRootView);
        initData();
    }

    public abstract void initViews(Context context, ViewGroup root);

    public void initData() {}
}
