/*
 * Turns like-button toggles into actions. A like is delegated to the layer's likeVideo. An unlike
 * is handled here: it clears the entity's flag, sends the unlike request, updates the count label
 * and posts a feed event on the EventBus.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;

import org.greenrobot.eventbus.EventBus;

public class LikeButtonListener implements LikeListener {

    private final FullScreenInteractLayer layer;

    public LikeButtonListener(FullScreenInteractLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        layer.likeVideo();
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        final VideoEntity videoEntity = layer.currentVideoEntity();
        final Context activity = layer.getContext();
        // The flag is cleared before the request, so the entity reads as unliked at once, without
        // waiting for the callback.
        videoEntity.isLike = false;
        LikeManager.getInstance(activity).unlike(activity, videoEntity,
                new CancelLikeCallback(this, videoEntity));
        // likeNum itself is not changed. For example, likeNum 42 shows 41, and likeNum 1 gives 0,
        // which hides the label.
        int likeNumValue = videoEntity.likeNum - 1;
        if (layer.getLikeCountView() != null) {
            if (likeNumValue <= 0) {
                layer.getLikeCountView().setVisibility(View.GONE);
            } else {
                layer.getLikeCountView().setText(
                        CoverImageLoader.formatCount(likeNumValue));
                layer.getLikeCountView().setVisibility(View.VISIBLE);
            }
        }
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setUrl(videoEntity.url);
        feedVideoInfo.setVid(videoEntity.vid);
        if (layer.getUiTypeValue() == 0) {
            feedVideoInfo.setTitle("feed");
        }
        // The same 10012 event that likeVideo posts, but with type 4 instead of 3 and without
        // setRefresh.
        feedVideoInfo.setType(4);
        EventBus.getDefault()
                .post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
    }
}
