/*
 * Wraps one ad-SDK ad as a row of the detail list. inflateView has the ad SDK build the view for
 * the row's ad position and type. Once a model is set, bindView logs the impression for the page,
 * attaches a touch-info provider and binds the ad to that view.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.sdk.AdBaseView;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.ad.AdTouchInfoProvider;

public class AdDetailItem extends VideoDetailItem<AdBaseModel> {
    public int type;
    public int adPosition;
    public String page;

    public View adView;

    public AdDetailItem(int type, String page, int inside) {
        super(VideoDetailStyle.VIDEO_AD);
        this.type = type;
        this.page = page;
        this.adPosition = inside;
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The origin view is also kept in adView, so the row keeps a handle on the view it last
        // inflated.
        adView = AdSdkFacade.loadAds(adPosition, type, context).getOriginView();
        return adView;
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View v) {
        // Nothing is bound when no ad model was set or the view is not an SDK ad view.
        if (mDataItem != null && v instanceof AdBaseView) {
            AdBaseView adBaseView = (AdBaseView) v;
            mDataItem.notifyShow(page);
            adBaseView.setClickInfoProvider(new AdTouchInfoProvider(adBaseView.getOriginView()));
            adBaseView.bindAd(mDataItem, page);
        }
    }

    @Override
    public void bindViewHolder(Context context, LayoutInflater inflater, View parentView) {
    }
}
