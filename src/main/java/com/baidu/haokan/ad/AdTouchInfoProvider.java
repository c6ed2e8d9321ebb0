/*
 * Supplies ad click data for an ad view by finding the TouchTracker owned by the hosting activity.
 * The constructor resolves the view's context to an activity once, and both getters then read that
 * same tracker, so touch positions the activity records show up here.
 */
package com.baidu.haokan.ad;

import android.content.Context;
import android.view.View;

import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;

public final class AdTouchInfoProvider implements AdViewHolder2.ClickInfoProvider {

    public TouchTracker mAdTouchInfoCollector;

    public AdTouchInfoProvider(View adCarrierView) {
        Context context = adCarrierView.getContext();
        // Views inflated through the async layout loader carry a wrapper context, and unwrapping
        // it lets the activity checks below match.
        if (context instanceof AsyncLayoutLoader.SwappableContext) {
            context = ((AsyncLayoutLoader.SwappableContext) context).getActivity();
        }

        if (context instanceof HomeActivity) {
            mAdTouchInfoCollector = ((HomeActivity) context).mAdTouchInfoCollector;
        } else if (context instanceof DetailActivity) {
            mAdTouchInfoCollector = ((DetailActivity) context).mAdTouchInfoCollector;
        } else if (context instanceof VideoDetailActivity) {
            mAdTouchInfoCollector = ((VideoDetailActivity) context).mAdTouchInfoCollector;
        } else if (context instanceof VideoDetailImmersiveActivity) {
            mAdTouchInfoCollector = ((VideoDetailImmersiveActivity) context).mAdTouchInfoCollector;
        } else if (context instanceof UgcActivity) {
            mAdTouchInfoCollector = ((UgcActivity) context).mAdTouchInfoCollector;
        } else {
            mAdTouchInfoCollector = new TouchTracker();
        }
    }

    @Override
    public int[] getClickAreas() {
        // Copies the first two values of the up position into a new array, so callers cannot
        // change the tracker's own array. The array must hold at least two elements.
        int[] res = mAdTouchInfoCollector.upPosition;
        return new int[]{res[0], res[1]};
    }

    @Override
    public TouchTracker getClickInfo() {
        return mAdTouchInfoCollector;
    }
}
