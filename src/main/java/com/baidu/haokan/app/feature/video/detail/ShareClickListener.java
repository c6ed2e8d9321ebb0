/*
 * Handles the share button. It notifies the fragment's load callback, marks the video's statistics
 * preTab as "detail", sends a share_clk log and opens the share panel for the current video's
 * share info. The same load callback is also passed to ShareManager.show.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.spswitch.R;

/**
 * Listener for share button click
 */
public class ShareClickListener implements View.OnClickListener {
    public final VideoDetailFragment fragment;

    public ShareClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.loadCallback != null) {
            fragment.loadCallback.onVideoInfoClick();
        }
        // preTab is written before the log call and before ShareManager.show receives the same
        // video entity.
        VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoStatisticsEntity.preTab = "detail";
        VideoEntity videoEntity = VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo;
        String tag;
        String tabTag;
        // A missing video entity or statistics entity leaves tag and tabTag null, and the log call
        // below sends each null as an empty string.
        if (videoEntity != null) {
            tag = videoEntity.contentTag;
            tabTag = videoEntity.videoStatisticsEntity == null ? null : videoEntity.videoStatisticsEntity.tab;
        } else {
            tag = null;
            tabTag = null;
        }
        KPILog.sendShareVideoClickLog("share_clk", tabTag == null ? "" : tabTag,
                tag == null ? "" : tag, VideoDetailFragment.getPresenter(fragment).getVid(), fragment.getString(R.string
                .share), "", null, VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoType,
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo
                        .refreshTimeStampMs);
        // The mode MODE_NONE and the "share_zone" location are fixed for this button; the last
        // argument is null.
        ShareManager.show(VideoDetailFragment.viewContext(fragment), VideoDetailFragment.rootViewOf(fragment),
                VideoDetailFragment.getPresenter(fragment).detailInfo.shareInfo,
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo, "", fragment.mPageEntry, ShareMorePopupView
                        .MODE_NONE, "share_zone", fragment.loadCallback, null);
    }
}
