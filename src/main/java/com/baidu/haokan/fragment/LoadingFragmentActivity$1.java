/*
 * Click listener that re-runs the owning activity's onApplyLoadingData; it is bound to the blank
 * view in onBindListener.
 */
package com.baidu.haokan.fragment;

import android.view.View;

public class LoadingFragmentActivity$1 implements View.OnClickListener {

    public final LoadingFragmentActivity activity;

    public LoadingFragmentActivity$1(LoadingFragmentActivity loadingFragmentActivity) {
        activity = loadingFragmentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onApplyLoadingData();
    }
}
