/*
 * Reacts to the like button for the holder's current video. onLike copies display fields of
 * holder.videoEntity.vEntity into a LikeEntity and asks LikeManager to like it, and onUnlike asks
 * it to unlike the video. Each side updates isLike, likeNum and the count text locally and sends a
 * click log without waiting for the callback, whose success only sends a like or cancel-like log.
 * Both end by calling isFeedSmallVideoPlayable on the feed entity.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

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

public class IndexVideoViewHolderAutoPlayTest$3 implements LikeListener {
    public final IndexVideoViewHolderAutoPlayTest holder;

    public IndexVideoViewHolderAutoPlayTest$3(IndexVideoViewHolderAutoPlayTest holder) {
        this.holder = holder;
    }

    @Override
    public void onLike(LikeButton likeButton) {
        // No isLike check here, unlike the double-click path, so every onLike call raises likeNum
        // by one.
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
        LikeManager.getInstance(IndexVideoViewHolderAutoPlayTest.getPlayerContext(holder)).like(IndexVideoViewHolderAutoPlayTest.getCardContext(holder),
                likeEntity,holder.videoEntity.vEntity,new IndexVideoViewHolderAutoPlayTest$3$1(this));


        // Local state changes whatever the request result; the callback's onFailure is empty, so
        // nothing is rolled back.
        holder.videoEntity.vEntity.isLike = true;
        holder.videoEntity.vEntity.likeNum++;
        // Only the count text changes here; the button handles its own liked look.
        IndexVideoViewHolderAutoPlayTest.getLikeCountView(holder).setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
        // feed_praise is set to true on each like and is not cleared in onUnlike.
        PreferenceUtils2.putBoolean("feed_praise", true);
        KPILog.sendClickLog("like", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url), holder.videoEntity.mTab, holder.videoEntity.tag);
        IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(holder.videoEntity);

    }
    @Override
    public void onUnlike(LikeButton likeButton) {

        // Local state changes before the unlike request is made.
        holder.videoEntity.vEntity.isLike = false;
        holder.videoEntity.vEntity.likeNum--;
        // Clamp keeps the count non-negative: likeNum 0 becomes -1 and is reset to 0.
        if(holder.videoEntity.vEntity.likeNum<0){
            holder.videoEntity.vEntity.likeNum = 0;
        }
        LikeManager.getInstance(IndexVideoViewHolderAutoPlayTest.getSmallWindowContext(holder)).unlike(IndexVideoViewHolderAutoPlayTest.getTipsContext(holder),
                holder.videoEntity.vEntity,new IndexVideoViewHolderAutoPlayTest$3$2(this));

        // At zero the text falls back to the feed_praise_button_text label instead of a formatted
        // count; for example 1 goes to 0 and shows the label, while 5 goes to 4 and shows
        // formatCount(4).
        if(holder.videoEntity.vEntity.likeNum<=0){
            IndexVideoViewHolderAutoPlayTest.getLikeCountView(holder).setText(R.string.feed_praise_button_text);
        }else{
            IndexVideoViewHolderAutoPlayTest.getLikeCountView(holder).setText(CoverImageLoader.formatCount(holder.videoEntity.vEntity.likeNum));
        }
        // Same click log as onLike, with the action name dislike.
        KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(holder.videoEntity.vEntity.url), holder.videoEntity.mTab, holder.videoEntity.tag);
        IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(holder.videoEntity);

    }
}
