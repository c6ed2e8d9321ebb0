/*
 * Turns a double click on the player into a one-way like. If the clicked video is not yet liked,
 * it builds a LikeEntity from it and hands it to LikeManager. It then updates the count text,
 * button and colour, and copies the new state into the holder's entity before syncing it to the
 * feed. The immersive like log is sent only from the success callback. Local state changes do not
 * depend on that callback.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.lorvidor.elvetor.R;

public class MiniDoubleClickListener implements HkVideoView.DoubleClickListener {
    public final ImmersiveMiniRecommendHolderToPlayer holder;

    public MiniDoubleClickListener(final ImmersiveMiniRecommendHolderToPlayer holder) {
        this.holder = holder;
    }

    @Override
    public void onDoubleClick(VideoEntity videoEntity) {
        // An already-liked video is left unchanged, so repeated double clicks never unlike or add
        // to the count.
        if (!videoEntity.isLike) {
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.setUrl(videoEntity.url);
            likeEntity.setTitle(videoEntity.title);
            likeEntity.setAuthor(videoEntity.author);
            likeEntity.setCoversrc(videoEntity.cover_src);
            likeEntity.setReadnum(videoEntity.read_num);
            likeEntity.setDuration(videoEntity.duration);
            likeEntity.setVid(videoEntity.vid);
            likeEntity.setBs(videoEntity.bs);
            likeEntity.setPlayCntText(videoEntity.playcntText);
            LikeManager.getInstance(holder.mContext).like(holder.mContext, likeEntity, videoEntity,
                    new LikeManager.LikeCallback() {
                        @Override
                        public void onSuccess() {
                            // The log fields come from holder.videoEntity.vEntity, not from the
                            // videoEntity argument.
                            KPILog.sendLikeLogImmersive(holder.videoEntity.vEntity.videoStatisticsEntity.tab,
                                    holder.videoEntity.vEntity.contentTag,
                                    holder.videoEntity.vEntity.vid, holder.videoEntity.vEntity.url, "video",
                                    "inc_zone", holder.videoEntity.vEntity.itemPosition,
                                    holder.videoEntity.vEntity.refreshTimeStampMs,
                                    holder.videoEntity.vEntity.videoStatisticsEntity.relate,
                                    holder.videoEntity.vEntity.videoStatisticsEntity.preTab);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
            // Set right after the request is issued, independent of whether onSuccess or onFailure
            // fires.
            videoEntity.isLike = true;
            // For example, a count of 99 becomes 100, and formatCount turns that into the text
            // shown in the count view.
            videoEntity.likeNum += 1;
            ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                    .setText(CoverImageLoader.formatCount(videoEntity.likeNum));
            ImmersiveMiniRecommendHolderToPlayer.getLikeButton(holder).setLiked(true);
            ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                    .setTextColor(holder.mContext.getResources().getColor(R.color.color_ff4141));
            // The argument and the holder's vEntity may be different objects, so the like state
            // and count are copied across to keep them equal.
            holder.videoEntity.vEntity.isLike = true;
            holder.videoEntity.vEntity.likeNum = videoEntity.likeNum;
            // Runs after the holder's entity is updated, so the feed receives the new like state
            // and count.
            IndexFeedLogic.getInstance().syncVideoLikeState(holder.videoEntity);
        }
    }
}
