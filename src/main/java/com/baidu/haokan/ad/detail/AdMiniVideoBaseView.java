/*
 * Base view for mini-video ad detail pages. Setup gives a black background, ignores the ratio and,
 * when a root view exists, wraps the detail UI container in a helper. bindData casts its data and
 * hands it to bindAd, which runs the superclass binding and then drops the root view's click
 * listener.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBaseView;
import com.baidu.fc.sdk.mini.MiniVideoDetailHelper;
import com.lorvidor.elvetor.R;

public abstract class AdMiniVideoBaseView extends AdBaseView {

    public MiniVideoDetailHelper miniHelper;

    public AdMiniVideoBaseView(Context context) {
        super(context);
    }

    public AdMiniVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMiniVideoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initSubViews(Context context) {
        setBackgroundResource(R.color.common_color_black);
        setIgnoreRatio(true);

        if (mRootView != null) {
            // Without a root view, miniHelper stays null and bindContent skips the helper.
            miniHelper = new MiniVideoDetailHelper(findViewById(R.id.ad_detail_ui_container));
        }
    }

    @Override
    public void bindAd(AdBaseModel adModel, String cssTag) {
        super.bindAd(adModel, cssTag);

        if (mRootView != null) {
            mRootView.setOnClickListener(null);
        }
    }

    @Override
    public void bindContent(AdBaseModel value, String cssTag) {
        if (null != miniHelper) {
            miniHelper.bind(value, cssTag);
            // The helper's operator button becomes the attach listener only when a helper exists.
            attachListener = miniHelper.operatorButton;
        }

        // The page tag and model are stored on the view even when no helper is present.
        setTag(R.id.ad_mini_video_detail_page, cssTag);
        setTag(R.id.ad_mini_video_detail_model, value);
    }

    @Override
    public void bindData(Object data, String cssTag) {
        // Data that is not an AdBaseModel throws ClassCastException here, while null passes
        // straight through to bindAd.
        AdBaseModel adModel = (AdBaseModel) data;
        bindAd(adModel, cssTag);
    }
}
