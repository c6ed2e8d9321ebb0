/*
 * Error-view retry callback that re-runs the owning activity's onApplyLoadingData; it is installed
 * in onBindListener.
 */
package com.baidu.haokan.fragment;

import android.view.View;

import com.baidu.haokan.widget.ErrorView;

public class LoadingFragmentActivity$2 implements ErrorView.ActionCallback {

    public final LoadingFragmentActivity activity;

    public LoadingFragmentActivity$2(LoadingFragmentActivity loadingFragmentActivity) {
        activity = loadingFragmentActivity;
    }

    @Override
    public void onRetry(View view) {
        activity.onApplyLoadingData();
    }
}
