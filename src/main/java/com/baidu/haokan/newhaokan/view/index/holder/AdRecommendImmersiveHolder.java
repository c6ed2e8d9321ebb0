/*
 * Binds an ad model to an AdImmersiveRecommendView inside a RecyclerView row. The constructor
 * picks a dark or compact style once from IndexImmersiveMode. bind then chooses the view's
 * visibility and reports a show only when the given vid matches the video held by the HomeActivity
 * player. isCurrentVideo reaches that player through the view's context, so shows are reported
 * only while the view is hosted by a HomeActivity.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.immersive.view.AdImmersiveRecommendView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.AdRecommendEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.lorvidor.elvetor.R;

public class AdRecommendImmersiveHolder extends RecyclerView.ViewHolder {
    public AdImmersiveRecommendView immersiveRecommendView;

    public AdRecommendImmersiveHolder(View view) {
        super(view);
        immersiveRecommendView = (AdImmersiveRecommendView) view.findViewById(R.id.ad_recommend_view);
        // Mode B takes priority: when both checks would pass, only the dark style is applied, and
        // when neither passes the view keeps its layout default.
        if (IndexImmersiveMode.isModeBActive()) {
            immersiveRecommendView.applyDarkStyle();
        } else if (IndexImmersiveMode.isModeAFlagActive()) {
            immersiveRecommendView.applyCompactStyle();
        }
    }

    /**
     * Show reporting runs before the visibility choice, so an EmptyAdModel whose vid matches still
     * gets notifyShow even though its view is then hidden. A null entity or null model only hides
     * the view.
     */
    public void bind(AdRecommendEntity data, String vid) {
        if (data != null && data.model != null) {
            // 仅当广告对应当前播放视频时才上报展现
            AppState mAppState = AppState.instance.get();
            // On tablets the report also needs DevKitUtils.isTabletShowEnabled(); a null AppState
            // takes the phone branch.
            if (mAppState != null && mAppState.isTablet()) {
                if (DevKitUtils.isTabletShowEnabled() && isCurrentVideo(vid)) {
                    data.model.notifyShow(Als.Page.VIDEO_LIST_RECOMMEND.value);
                }
            } else {
                if (isCurrentVideo(vid)) {
                    data.model.notifyShow(Als.Page.VIDEO_LIST_RECOMMEND.value);

                }
            }
            // 如果是空广告是需要添加的处理
            if (data.model instanceof EmptyAdModel) {
                immersiveRecommendView.setVisibility(View.GONE);
            } else {
                immersiveRecommendView.setVisibility(View.VISIBLE);
                immersiveRecommendView.bindAd(data.model);
            }
        } else {
            immersiveRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the context is a HomeActivity whose player holds a non-empty vid equal to
     * vid, so a null vid always gives false.
     */
    private boolean isCurrentVideo(String vid) {
        if (immersiveRecommendView != null) {
            if (immersiveRecommendView.getContext() instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) immersiveRecommendView.getContext()).getHkVideoView();

                if (hkVideoView != null) {
                    VideoEntity videoEntity = hkVideoView.getVideoEntity();
                    if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid)
                            && videoEntity.vid.equals(vid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
