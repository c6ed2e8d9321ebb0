/*
 * Listener for the immersive like button that keeps the holder's entity, the count view and the
 * feed in step. onLiked builds a LikeEntity from holder.videoEntity.vEntity, issues the like,
 * raises the count and colours it red. It also stores the feed_praise flag and sends a "like"
 * click log. onUnliked lowers the count with a floor of zero, issues the unlike, and restores the
 * placeholder text or number in white with a "dislike" log. Both end by syncing the entity through
 * IndexFeedLogic. The immersive like and cancel logs are sent only from LikeManager's success
 * callbacks.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class MiniLikeListener implements LikeListener {
    public final ImmersiveMiniRecommendHolderToPlayer holder;

    public MiniLikeListener(final ImmersiveMiniRecommendHolderToPlayer holder) {
        this.holder = holder;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        // The LikeEntity carries a snapshot of the video's display fields, so later edits to
        // vEntity do not reach it.
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setUrl(holder.videoEntity.vEntity.url);
        likeEntity.setTitle(holder.videoEntity.vEntity.title);
        likeEntity.setAuthor(holder.videoEntity.vEntity.author);
        likeEntity.setCoversrc(holder.videoEntity.vEntity.cover_src);
        likeEntity.setReadnum(holder.videoEntity.vEntity.read_num);
        likeEntity.setDuration(holder.videoEntity.vEntity.duration);
        likeEntity.setVid(holder.videoEntity.vEntity.vid);
        likeEntity.setBs(holder.videoEntity.vEntity.bs);
        likeEntity.setPlayCntText(holder.videoEntity.vEntity.playcntText);
        LikeManager.getInstance(holder.mContext)
                .like(holder.mContext, likeEntity, holder.videoEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        // Sent only when LikeManager reports success; the click log further down
                        // is sent regardless.
                        KPILog.sendLikeLogImmersive(
                                holder.videoEntity.vEntity.videoStatisticsEntity.tab,
                                holder.videoEntity.vEntity.contentTag,
                                holder.videoEntity.vEntity.vid,
                                holder.videoEntity.vEntity.url, "video",
                                "inc_zone", holder.videoEntity.vEntity.itemPosition,
                                holder.videoEntity.vEntity.refreshTimeStampMs,
                                holder.videoEntity.vEntity.videoStatisticsEntity.relate,
                                holder.videoEntity.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
        // No guard on the current state, so each onLiked call adds one to the count.
        holder.videoEntity.vEntity.isLike = true;
        // For example, 9 likes becomes 10, and formatCount formats that value for display.
        holder.videoEntity.vEntity.likeNum = holder.videoEntity.vEntity.likeNum + 1;
        ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                .setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
        // Red marks the liked state; onUnliked sets the count text back to white.
        ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                .setTextColor(holder.mContext.getResources().getColor(R.color.color_ff4141));

        // Persisted preference recording that a like happened in the feed.
        PreferenceUtils2.putBoolean("feed_praise", true);
        // The URL is encoded before it goes into the click log, together with the entity's tab and
        // tag.
        KPILog.sendClickLog("like", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url),
                holder.videoEntity.mTab, holder.videoEntity.tag);
        // Called last, so the feed sees the already-updated isLike and likeNum.
        IndexFeedLogic.getInstance().syncVideoLikeState(holder.videoEntity);
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        holder.videoEntity.vEntity.isLike = false;
        // Clamped: a count of 0 becomes -1 and is reset to 0, so the count never shows a negative
        // number.
        holder.videoEntity.vEntity.likeNum = holder.videoEntity.vEntity.likeNum - 1;
        if (holder.videoEntity.vEntity.likeNum < 0) {
            holder.videoEntity.vEntity.likeNum = 0;
        }
        // unlike takes the entity directly and needs no LikeEntity snapshot.
        LikeManager.getInstance(holder.mContext)
                .unlike(holder.mContext, holder.videoEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLogImmersive(
                                holder.videoEntity.vEntity.videoStatisticsEntity.tab,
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
        // At zero the count view shows the placeholder string resource instead of "0"; otherwise
        // it shows the formatted number.
        if (holder.videoEntity.vEntity.likeNum <= 0) {
            ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder).setText(R.string.feed_praise_button_text);
        } else {
            ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                    .setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
        }
        // Uses the white colour from the feedback SDK's resources to undo the red set in onLiked.
        ImmersiveMiniRecommendHolderToPlayer.getLikeCountView(holder)
                .setTextColor(holder.mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url),
                holder.videoEntity.mTab, holder.videoEntity.tag);
        // Syncs the lowered count and cleared flag back to the feed, as onLiked does.
        IndexFeedLogic.getInstance().syncVideoLikeState(holder.videoEntity);

    }
}
