package com.baidu.fc.sdk.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBaseView;

/**
 * The view of a stub ad, and of a template the SDK does not know: it takes no room and shows
 * nothing.
 */
public class AdHiddenView extends AdBaseView {

    public AdHiddenView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initSubViews(Context context) {
    }

    @Override
    public void bindAd(AdBaseModel rawAd, String page) {
        model = rawAd;
        mPage = page;
    }

    @Override
    public void bindContent(AdBaseModel rawAd, String page) {
    }

    @Override
    public void setDisplayMode(int mode) {
    }
}
