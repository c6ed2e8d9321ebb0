/*
 * Handles the result of a recommendation load: clears the owner's loading flag, passes the video
 * list to the owner, and in immersive mode A applies header or footer data. A header takes
 * priority over a footer, and when neither is present the top loading view and the immersive
 * footer are cleared.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

import java.util.List;

public class RecommendCallback implements CommentCallback {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public RecommendCallback(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onCommentLoaded(boolean isRefresh, VideoFeedState feedState, String logExtra) {
        // The loading flag is cleared before the null check, so a failed load still ends the
        // loading state.
        owner.setRecommendLoading(false);
        if (feedState == null) {
            return;
        }
        List<VideoEntity> recommends = feedState.getList();
        // The list is passed as returned; its null handling is up to setRecommendView.
        owner.setRecommendView(isRefresh, recommends, logExtra);
        // Outside mode A the header, footer and loading views are left untouched.
        if (IndexImmersiveMode.isModeAActive) {
            if (feedState.getHeaderInfo() != null) {
                owner.setHeaderInfo(isRefresh, feedState.getHeaderInfo().getList(), feedState.getHeaderInfo().getVid());
                if (owner.topLoadingView != null) {
                    owner.topLoadingView.setVisibility(View.GONE);
                }
            } else if (feedState.getFooterInfo() != null) {
                // Footer data is handed to the owner first; the immersive footer is then emptied
                // and its container hidden.
                owner.feedFooterInfo(feedState);
                owner.immersiveFooter.setData(null);
                owner.immersiveFooterContainer.setVisibility(View.GONE);
            } else {
                if (owner.topLoadingView != null) {
                    owner.topLoadingView.setVisibility(View.GONE);
                }
                owner.immersiveFooter.setData(null);
                owner.immersiveFooterContainer.setVisibility(View.GONE);
            }
        }
    }
}
